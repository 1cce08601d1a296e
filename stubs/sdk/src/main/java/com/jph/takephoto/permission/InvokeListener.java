// Stand-in for TakePhoto (com.jph.takephoto, not served; a photo capture utility): the permission hook the caller implements.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
