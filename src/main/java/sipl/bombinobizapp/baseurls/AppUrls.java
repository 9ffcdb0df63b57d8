package sipl.bombinobizapp.baseurls;

public class AppUrls {

    /**
     * BASE_URL is an empty string. Anything built on it gets no host part.
     */
    private static final String BASE_URL = "";


}
