/*
 * Models a channel's programme-schedule reply and turns its time strings into linked time ranges.
 * Each InfoHorario carries an hr time string. calcularHorarios gives every entry a desde on the
 * current day in the Europe/Madrid zone and sorts the entries by it. It then sets each entry's
 * hasta and next from the following entry, which leaves the last entry open-ended.
 * getHorarioActual and getProgreso read these ranges, so calcularHorarios has to run first: before
 * it, every hasta is null and getProgreso compares against a null desde.
 */
package com.lantabex.network.canales;

import com.lantabex.util.Utils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CanalProgramacionResponseInfo implements Serializable {

    /**
     * Parses "date time" strings built by getFecha. It shares the zone of sdfDate2String so that
     * the day prefix and the time agree.
     */
    public static final DateFormat sdfString2Date = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    static {
        sdfString2Date.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
    }
    public static final DateFormat sdfDate2String = new SimpleDateFormat("dd/MM/yyyy");
    static {
        sdfDate2String.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
    }

    public String img;
    public String fecha;
    public InfoHorario[] horarios;
    public String titulo;
    public Boolean error;
    public String msg;

    public static class InfoHorario implements Serializable {

        public String hr;
        public String prog;

        public Date desde;
        public Date hasta;

        /**
         * Falls back to the current instant when hr does not parse, so a malformed entry sorts as
         * if it started now instead of aborting the whole schedule. The returned value lets
         * calcularHorarios chain the entries.
         */
        public Date setDesde() {
            try {
                this.desde = getFecha();
            } catch (ParseException e) {
                this.desde = new Date();
            }
            return this.desde;
        }

        /**
         * Prefixes hr with today's date; for hr "21:30" it parses "<today> 21:30".
         */
        private Date getFecha() throws ParseException {
            String hoy = sdfDate2String.format(Utils.getAhoraInSpainTimeZone());
            return sdfString2Date.parse(hoy + " " + this.hr);
        }

        public void setHasta(Date hasta) {
            this.hasta = hasta;
        }

        @Override
        public String toString() {
            return hr + (this.next == null? "" : " - " + this.next.hr)  + ": " + this.prog;
        }

        /**
         * Points to the following entry after calcularHorarios. It stays null on the last entry,
         * which toString then prints without an end time.
         */
        public InfoHorario next;

        /**
         * Returns the percentage of the range elapsed at aDate, truncated to an int; endDate
         * closes an open-ended last entry. Example: desde 20:00, hasta 21:00 and aDate 20:15 give
         * 15 min × 100 / 60 min = 25. Outside the range it returns 0.
         */
        public Integer getProgreso(Date aDate, Date endDate) {
            if (hasta != null && aDate.compareTo(desde) >= 0 && aDate.compareTo(hasta) <= 0) {
                long max = hasta.getTime() - desde.getTime();
                return (int) ((aDate.getTime() - desde.getTime()) * 100/ max);
            } else if (hasta == null && aDate.compareTo(desde) >= 0) {
                long max = endDate.getTime() - desde.getTime();
                return (int) ((aDate.getTime() - desde.getTime()) * 100/ max);
            }
            return 0;
        }
    }

    public void calcularHorarios() {
        if (this.horarios != null) {
            for (InfoHorario horario : this.horarios)
                horario.setDesde();

            final List<InfoHorario> horariosAux = Arrays.asList(this.horarios);
            Collections.sort(horariosAux, new Comparator<InfoHorario>() {
                @Override
                public int compare(InfoHorario lhs, InfoHorario rhs) {
                    return lhs.desde.compareTo(rhs.desde);
                }
            });
            // Sorting the Arrays.asList view reorders the backing array itself; toArray then
            // stores a copy in horarios.
            this.horarios = horariosAux.toArray(new InfoHorario[0]);

            // Each schedule ends where the next one begins
            InfoHorario anterior = null;
            for (InfoHorario horario : this.horarios) {
                // The recomputed start also ends the previous entry, so neighbours share a
                // boundary instant. In getHorarioActual that instant matches the earlier entry.
                Date aDate = horario.setDesde();
                if (anterior != null) {
                    anterior.setHasta(aDate);
                    anterior.next = horario;
                }
                anterior = horario;
            }
        }
    }

    /**
     * Returns the first entry whose range holds the current time. The open-ended last entry
     * matches unconditionally, so a time before the first start still yields the last entry. After
     * calcularHorarios, null comes only when horarios is null or empty.
     */
    public InfoHorario getHorarioActual(){
        Date ahora = Utils.getAhoraInSpainTimeZone();
        if (horarios != null){
            for (InfoHorario horario : horarios)
                if ((horario.hasta == null) || (ahora.compareTo(horario.desde)>=0 && ahora.compareTo(horario.hasta)<=0) )
                    return horario;
        }
        return null;
    }
}
