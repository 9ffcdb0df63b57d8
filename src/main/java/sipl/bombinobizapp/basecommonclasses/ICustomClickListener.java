/*
 * Single-method callback contract whose no-argument onClick the implementer supplies.
 */
package sipl.bombinobizapp.basecommonclasses;

public interface ICustomClickListener {

    public void onClick();
}
