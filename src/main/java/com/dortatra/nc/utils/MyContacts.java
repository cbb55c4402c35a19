/*
 * Holds a name and phone number, each possibly null, with a toString for logs.
 */
package com.dortatra.nc.utils;

public class MyContacts {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "MyContacts{name='" + name + "', phone='" + phone + "'}";
    }
}
