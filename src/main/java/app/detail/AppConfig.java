package app.detail;

/**
 * Copied into App.topic in onCreate, so changing it afterwards does not change App.topic.
 */
public class AppConfig {

    // prefisso dei topic delle notifiche push
    public static String topicPrefix = "lartedelbarbiere";
}
