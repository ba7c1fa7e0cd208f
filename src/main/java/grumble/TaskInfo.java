package grumble;

/**
 * The data of the region-limit task answer; the answer's code is what the app reads.
 */
public class TaskInfo {
}
