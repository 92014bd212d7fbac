// Stand-in for the host platform's Log: writes through java.util.logging, {} taking the arguments.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(String name) {
        this.logger = Logger.getLogger(name);
    }

    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    public void info(String message, Object... args) {
        if (isInfoEnabled()) {
            String text = message;
            for (Object arg : args) {
                text = text.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
            }
            logger.info(text);
        }
    }

    public void warn(String message, Throwable e) {
        logger.log(Level.WARNING, message, e);
    }
}
