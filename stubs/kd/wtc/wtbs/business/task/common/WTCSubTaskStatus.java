// Stand-in for the host platform's WTCSubTaskStatus: the end states of a sub task.
package kd.wtc.wtbs.business.task.common;

public enum WTCSubTaskStatus {
    FINISHED, ERROR, TERMINATED
}
