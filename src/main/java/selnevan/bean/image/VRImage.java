package selnevan.bean.image;

import selnevan.bean.panel.VRPanel;

/**
 * Painel de fundo dos popups.
 */
public class VRImage extends VRPanel {
}
