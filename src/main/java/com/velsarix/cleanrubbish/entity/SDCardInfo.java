package com.velsarix.cleanrubbish.entity;

/**
 * Size of one storage volume, in bytes.
 */
public class SDCardInfo {
    public long total;
    public long free;
}
