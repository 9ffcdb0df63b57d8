package sipl.bombinobizapp.baseurls;

public class AppUrls {

    /**
     * Address of the company's web service, from the setting "bombino.service.url"; by default the
     * service stand-in on this machine's loopback (stubs/service).
     */
    public static final String BASE_URL = System.getProperty("bombino.service.url", "http://127.0.0.1:18085/");

    public static final String SERVICE_URL = BASE_URL + "BizService.asmx";
}
