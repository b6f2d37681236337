package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/**
 * Stand-in for TakePhoto's permission hook (org.devio.takephoto.permission): the host is asked
 * before each TakePhoto call that needs a permission, and answers with the permission state.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
