/*
 * One role record from getAdminList, with the role name and the list of user ids assigned to it.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.util.List;

public class AdminBean extends BaseBean {

    /**
     * name : ADMIN
     * users : ["0001","0002","0003","0004","0005","0006","0007","0008","0009","0010","0011","0012","0013","0014","0015","0016","0017","0018","0019","0020","0021","0022","0023","0024","0025","0026","0027","0028","0029","0030","0031","0033","0034","0035","0036","0037","0038","0039","0040","0041","0042","0043","admin"]
     * _id : ADMIN
     * __v : 0
     * _index : 0
     * description : 系统管理员（具备所有权限，可转移或删除）
     * enable : false
     * resource : ADMIN
     * visible : true
     */

    public String name;
    /**
     * Only name and users are mapped; the other keys shown in the sample, such as description or
     * enable, have no fields here.
     */
    public List<String> users;

}
