package events;

/**
 * The kind of account event passed with onSend together with the user; nothing reads from it.
 */
public class EventBatch {
}
