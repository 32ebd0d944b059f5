/*
 * Supplies report settings: function type, environment, and debug and permission flags.
 */
package app.config;

public interface ReportControl {
    int getFuncType(int type);

    String getReportEnv(String env);

    boolean debug(boolean default_value);

    boolean autoCheckPermission(boolean default_value);
}
