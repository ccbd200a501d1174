package app.detail;

public class AppConfig {

    // prefisso dei topic delle notifiche push
    public static String topicPrefix = "lartedelbarbiere";
    // link del logo Syberel
    public static String logoLink = System.getProperty("studio.url", "https://studio.example");
}
