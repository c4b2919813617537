/*
 * Wraps an AddressDetailsEntity in a public Result field, the outermost layer.
 */
package com.alnera.bean.wheelbean;

/**
 * assets/address.txt 的最外层：{"Result": {...}}
 */
public class AddressModel {
    public AddressDetailsEntity Result;
}
