/*
 * Wraps a task so that anything it throws is logged under the tag instead of escaping run().
 * Subclasses put their work in runTask. Because run is final, the catch always surrounds that
 * work.
 */
package app.task;

import app.ads.sdk.core.common.utils.Logger;
import app.ads.sdk.core.common.utils.StringUtils;

public abstract class ThrowableCaughtRunnable implements Runnable {

    public String tag;
    public String message;
    public boolean silent;

    public ThrowableCaughtRunnable(String tag, String message) {
        this(tag, message, false);
    }

    public ThrowableCaughtRunnable(String tag, String message, boolean silent) {
        this.tag = StringUtils.nullToEmpty(tag);
        this.message = StringUtils.nullToEmpty(message);
        this.silent = silent;
    }

    public abstract void runTask() throws Exception;

    @Override
    public final void run() {
        try {
            runTask();
        } catch (Throwable th) {
            // The message given to the constructor is put into the logged line, so failures can be
            // traced to their task.
            String format = String.format("Zeus-ThrowableCaughtRunnable message: %s", new Object[]{this.message});
            Logger.error(this.tag, format, th);
        }
    }
}
