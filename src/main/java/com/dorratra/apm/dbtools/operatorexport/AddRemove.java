/*
 * Holds the body of one add block for the Castor marshaller: a target folder plus either the
 * operator list or the operator-roles list. Which list is filled depends on the generator in
 * OperatorExport that builds it.
 */
package com.dorratra.apm.dbtools.operatorexport;

import java.util.List;

public class AddRemove {
    private Folder folder;
    private List<Operator> operatorList;
    private List<OperatorRoles> operatorRolesList;

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public List<OperatorRoles> getOperatorRolesList() {
        return operatorRolesList;
    }

    public void setOperatorRolesList(List<OperatorRoles> operatorRolesList) {
        this.operatorRolesList = operatorRolesList;
    }

    public List<Operator> getOperatorList() {
        return operatorList;
    }

    public void setOperatorList(List<Operator> operatorList) {
        this.operatorList = operatorList;
    }
}
