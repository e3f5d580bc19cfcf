/*
 * Carries four string fields with getters and setters. The one-argument constructor fills only
 * Local_Path and leaves Name, Path and ID null, while the no-argument constructor leaves all four
 * null.
 */
package com.pelnemex.weeklysalary.entity;

public class SuggestEntity {

    private String Name;
    private String Path;
    private String ID;
    private String Local_Path;

    public SuggestEntity(String Local_Path){
        this.Local_Path = Local_Path;
    }

    public SuggestEntity() {
    }

    public String getLocal_Path() {
        return Local_Path;
    }
    public void setLocal_Path(String Local_Path) {
        this.Local_Path = Local_Path;
    }
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
