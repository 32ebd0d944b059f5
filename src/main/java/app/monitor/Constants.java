package app.monitor;

public class Constants {
    /**
     * Both fields are mutable statics. DEBUG starts false and ENV starts as "prod".
     */
    public static boolean DEBUG;
    public static String ENV = "prod";
}
