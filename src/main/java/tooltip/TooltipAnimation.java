package tooltip;

/** How a tooltip comes in: its type and duration in milliseconds. */
public class TooltipAnimation {

    final int type;
    final int duration;

    public TooltipAnimation(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }
}
