/*
 * Carries one command-group row: its own ID, the current-table ID it belongs to, the group and
 * current-table names, and the network element type, vendor and version it applies to. Every value
 * is an unchecked String. The accessor names keep the underscores, so bean property names contain
 * them as well, for example table_id and ne_ver.
 */
package com.welrarix.active.soap.collect.entitys;

public class CmdGroupEntity {
    private String id;
    private String table_id;
    private String cmdgroup_name;
    private String curtable_name;
    private String ne_type;
    private String vendor;
    private String ne_ver;

    public String getCmdgroup_name() {
        return cmdgroup_name;
    }

    public void setCmdgroup_name(String cmdgroup_name) {
        this.cmdgroup_name = cmdgroup_name;
    }

    public String getCurtable_name() {
        return curtable_name;
    }

    public void setCurtable_name(String curtable_name) {
        this.curtable_name = curtable_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNe_type() {
        return ne_type;
    }

    public void setNe_type(String ne_type) {
        this.ne_type = ne_type;
    }

    public String getNe_ver() {
        return ne_ver;
    }

    public void setNe_ver(String ne_ver) {
        this.ne_ver = ne_ver;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
