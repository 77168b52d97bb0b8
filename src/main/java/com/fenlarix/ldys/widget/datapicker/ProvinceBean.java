/*
 * Holds one province's numeric code and name, as filled by CityUtils.getProvince.
 */
package com.fenlarix.ldys.widget.datapicker;

public class ProvinceBean {
    public int provinceCode;
    public String provinceName;
}
