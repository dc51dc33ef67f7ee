/*
 * Contact record from getHYContact; phone and name sit inside value.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;

public class HYContact extends BaseBean {

    /**
     * user : admin
     * value : {"phone":"000-00000000","name":"联系人"}
     */

    public ValueDTO value;

    public static class ValueDTO implements Serializable {
        /**
         * phone : 000-00000000
         * name : 联系人
         */

        public String phone;
        public String name;
        /**
         * user is declared on ValueDTO here, although the sample shows it on the outer record.
         */
        public String user;

    }
}
