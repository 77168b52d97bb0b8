/*
 * Holds one city's numeric code and name, as filled by CityUtils.getCities.
 */
package com.fenlarix.ldys.widget.datapicker;

public class CityBean {
    public long cityCode;
    public String cityName;
}
