/*
 * One page of the same-city appointment list, holding the appointments, whether more exist and the
 * page number.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class CityDateInfo implements Serializable {

    /**
     * 同城约列表实体类
     */
    private static final long serialVersionUID = 8387284152192938277L;

    private boolean more;
    private List<AppointmentMessage> appointments;

    /**
     * Starts at 1, so a new instance names the first page until setPage runs.
     */
    private int page = 1;

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }

    public List<AppointmentMessage> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<AppointmentMessage> appointments) {
        this.appointments = appointments;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * setDates and setAppointments write the same list, just as setHasNext and setMore write the
     * same flag, so the later call wins.
     */
    public void setDates(List<AppointmentMessage> dates) {
        this.appointments = dates;
    }

    public void setHasNext(boolean hasNext) {
        this.more = hasNext;
    }
}
