package olx.com.delorean.domain.entity.category;

/** A category's photo limit for a private seller (c2c). */
public class PhotoLimit {

    private final int c2c;

    public PhotoLimit(int c2c) {
        this.c2c = c2c;
    }

    public int getC2c() {
        return c2c;
    }
}
