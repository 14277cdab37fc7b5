package selnevan.bean.consultaMercadologico;

import java.util.EventObject;

/**
 * Evento de VRConsultaMercadologico, que é a sua origem.
 */
public class VREventoConsultaMercadologico extends EventObject {

    public VREventoConsultaMercadologico(Object source) {
        super(source);
    }
}
