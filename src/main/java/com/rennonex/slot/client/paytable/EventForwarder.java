package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.OffsetEvent;
import com.rennonex.slot.client.event.PanelEvent;
import com.rennonex.slot.client.event.SelectEvent;
import com.rennonex.slot.client.event.SpeedEvent;
import com.rennonex.slot.client.event.SymbolEvent;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.slot.client.gamepanel.RowListener;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * Turns RowListener callbacks into events sent to the CommandSink. reset and setDelay send
 * nothing.
 */
class EventForwarder implements RowListener {

    EventForwarder(CommandSink dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void setOffset(int value) {
        dispatcher.send(new OffsetEvent(PanelEvent.OFFSET, value));
    }

    @Override
    public void setStyle(StatefulSprite style) {
        PanelEvent e = null;
        // Maps the sprite's z-order to a panel event, and several z-orders share one event.
        // Branches are tested in order, so if two GameConsole values were equal the earlier branch
        // would decide.
        if (style.getZOrder() == GameConsole.lowerPanel || style.getZOrder() == GameConsole.zoomPanel) e = new PanelEvent(PanelEvent.LOWER_PANEL);
        else if (style.getZOrder() == GameConsole.markerPanel || style.getZOrder() == GameConsole.altPanel) e = new PanelEvent(PanelEvent.MARKER_PANEL);
        else if (style.getZOrder() == GameConsole.vaultPanel || style.getZOrder() == GameConsole.winPanel) e = new PanelEvent(PanelEvent.VAULT_PANEL);
        else if (style.getZOrder() == GameConsole.counterPanel) e = new PanelEvent(PanelEvent.COUNTER_PANEL);
        else if (style.getZOrder() == GameConsole.eventPanel) e = new PanelEvent(PanelEvent.EVENT_PANEL);
        else if (style.getZOrder() == GameConsole.dialPanel) e = new PanelEvent(PanelEvent.DIAL_PANEL);
        else if (style.getZOrder() == GameConsole.zonePanel || style.getZOrder() == GameConsole.gridPanel) e = new PanelEvent(PanelEvent.GRID_PANEL);
        else if (style.getZOrder() == GameConsole.bonusPanel) e = new PanelEvent(PanelEvent.BONUS_PANEL);
        else if (style.getZOrder() == GameConsole.topBar || style.getZOrder() == GameConsole.extraPanel) e = new PanelEvent(PanelEvent.TOP_BAR);
        else if (style.getZOrder() == GameConsole.framePanel) e = new PanelEvent(PanelEvent.FRAME_PANEL);
        else if (style.getZOrder() == GameConsole.headerPanel) e = new PanelEvent(PanelEvent.HEADER_PANEL);
        else if (style.getZOrder() == GameConsole.infoPanel) e = new PanelEvent(PanelEvent.INFO_PANEL);
        // A z-order that matches no branch sends no event.
        if (e != null) dispatcher.send(e);
    }

    @Override
    public void reset() {

    }

    @Override
    public void showSymbol(ReelMap symbol, boolean big) {
        // The big flag is passed through to the event unchanged.
        SymbolEvent next = new SymbolEvent(SymbolEvent.SYMBOL_SHOWN, symbol, big);
        dispatcher.send(next);
    }

    @Override
    public void setSpeed(int serial) {
        dispatcher.send(new SpeedEvent(PanelEvent.SPEED, serial));
    }

    @Override
    public void selectIndex(int index) {
        dispatcher.send(new SelectEvent(PanelEvent.SELECTION, index));
    }

    @Override
    public void setDelay(int delay) {

    }

    private final CommandSink dispatcher;
}
