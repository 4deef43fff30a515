/*
 * A serializable bean with no fields, only a fixed serialVersionUID.
 */
package frame.analytics.http.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;


}
