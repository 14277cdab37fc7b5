package selnevan.bean.consultaMercadologico;

import java.util.EventListener;

public interface VREventoConsultaMercadologicoListener extends EventListener {

    /**
     * F9 ou o botão de consulta: a tela que contém o campo abre a sua consulta.
     */
    public void abreTelaConsulta(VREventoConsultaMercadologico evt);

    /**
     * O código digitado foi encontrado e a descrição exibida.
     */
    public void aposConsulta(VREventoConsultaMercadologico evt);
}
