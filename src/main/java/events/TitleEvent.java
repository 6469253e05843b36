/*
 * Immutable bus message that holds the action-bar title to show.
 */
package events;

/**
 * Asks the main screen to show a new title in its action bar.
 */
public class TitleEvent {

    public final CharSequence title;

    public TitleEvent(CharSequence title) {
        this.title = title;
    }
}
