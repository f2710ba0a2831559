// Stand-in for MaterialChipsInput's chip model (the library is served only by JitPack, not Maven
// Central): the members the app reads from a chip.
package com.pchmn.materialchips.model;

import android.net.Uri;

public interface ChipInterface {

    Object getId();

    Uri getAvatarUri();

    String getLabel();

    String getInfo();
}
