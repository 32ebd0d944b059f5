/*
 * Supplies the fields that identify a report's product, channel, package, version and function
 * type.
 */
package app.config;

public interface ReportInfo {
    String product();

    String channel();

    String pkgName();

    String pkgVersion();

    int func_type();
}
