/*
 * A single yes-or-no check on whether reporting is allowed.
 */
package app.config;

public interface ReportGate {
    boolean canReport();
}
