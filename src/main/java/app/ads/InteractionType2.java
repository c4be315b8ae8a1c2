/*
 * Interaction events, each carrying the event name sent out.
 */
package app.ads;

public enum InteractionType2 {
    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");
    
    public final String eventName;

    private InteractionType2(String name) {
        this.eventName = name;
    }

    /**
     * Returns the event name, so CLICK prints as "click".
     */
    @Override // java.lang.Enum
    public String toString() {
        return this.eventName;
    }
}
