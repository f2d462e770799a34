/*
 * Holds one timestamped, labelled payload as an integer paired with raw bytes.
 */
package app.sampling;

import android.util.Pair;

public class EncodedPayload {
    public long timestamp;
    public String label;
    public Pair<Integer, byte[]> payload;
}
