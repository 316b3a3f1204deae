/*
 * Domain record pairing a domain id with its name.
 */
package com.dalsabex.iVMS.DBEngine.DBInfo;

public class DomainInfo {
    public int nDomainID;		//域名ID
    public String chDomainName;		//域名名称
    public int nReserve1;		//预留字段1
    public int nReserve2;		//预留字段2
    public String chReserve1;		//预留字段1
    public String chReserve2;		//预留字段2

    /**
     * A new instance has domain id 0 and no name.
     */
    public DomainInfo() {
    	nDomainID = 0;
        chDomainName = null;
        nReserve1 = 0;
        nReserve2 = 0;
        chReserve1 = null;
        chReserve2 = null;
    }
}
