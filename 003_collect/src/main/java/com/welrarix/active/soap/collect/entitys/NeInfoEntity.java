/*
 * Read-only view of one network element's row. It has no setters and no constructor arguments, so
 * its fields can only be filled by reflection.
 */
package com.welrarix.active.soap.collect.entitys;

/**
 * 网元信息：类型、版本、厂商、省份、别名（GODU 2.0 接入用）和网元 id（neAgent 接入用）
 */
public class NeInfoEntity {
    private String ne_id;
    private String ne_type;
    private String version;
    private String vendor;
    private String province_name;
    private String ne_alias;

    public String getNe_id() {
        return ne_id;
    }

    public String getNe_type() {
        return ne_type;
    }

    public String getVersion() {
        return version;
    }

    public String getVendor() {
        return vendor;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getNe_alias() {
        return ne_alias;
    }
}
