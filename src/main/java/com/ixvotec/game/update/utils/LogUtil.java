package com.ixvotec.game.update.utils;

import com.ixvotec.game.update.util.Logger;

/**
 * Error log lines of the update helpers: the update module's {@link Logger} under the name they use.
 */
public class LogUtil extends Logger {
}
