package event;

/**
 * Posted after an APN was saved, so the APN list reloads.
 */
public class ApnRefreshEvent {
}
