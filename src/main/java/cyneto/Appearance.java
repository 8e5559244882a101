package cyneto;

import java.io.Serializable;

/**
 * An interface for giving objects their appearance.  Apply one of these
 * with <code>setAppearance</code> to a <code>Physob</code>.  The appearance
 * is part of the <code>Physob</code> definition, so it will be sent to
 * the client when the <code>Physob</code> is sent.
 * @see Physob
 * @see Physob.setAppearance
 */

public interface Appearance extends Serializable {
    Drawing getFrontView(Physob o);
    Drawing getBackView(Physob o);
    Drawing getLeftView(Physob o);
    Drawing getRightView(Physob o);
}
