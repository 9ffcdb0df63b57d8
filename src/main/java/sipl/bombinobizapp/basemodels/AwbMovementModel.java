/*
 * Holds one tracking event as six strings, set through setters and read through getters, with no
 * validation, parsing or conversion. Date and time stay as text, so any ordering or formatting of
 * events has to happen where the list is built or shown.
 */
package sipl.bombinobizapp.basemodels;

/**
 * One movement event of a tracked AWB, as the tracking list shows it.
 */
public class AwbMovementModel {

    private String Date;
    private String Time;
    private String Location;
    private String Detalis;
    private String Remarks;
    private String RCName;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getDetalis() {
        return Detalis;
    }

    public void setDetalis(String detalis) {
        Detalis = detalis;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getRCName() {
        return RCName;
    }

    public void setRCName(String RCName) {
        this.RCName = RCName;
    }
}
