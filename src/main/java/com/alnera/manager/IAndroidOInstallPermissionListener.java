/*
 * Callback pair reporting whether a requested permission was granted or refused.
 */
package com.alnera.manager;

public interface IAndroidOInstallPermissionListener {

    /**
     * 权限授予成功
     */
    void permissionSuccess();

    /**
     * 权限授予失败
     */
    void permissionFailed();
}
