package unnamed;

import java.io.Serializable;

/**
 * Why a chat message failed, by code (517: its file is gone).
 */
public class StanzaError implements Serializable {

    private final int code;

    public StanzaError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
