/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): permission hook of a host. */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/** Asked before each TakePhoto call whether it may run now; WAIT holds it back. */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
