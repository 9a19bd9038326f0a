/*
 * Plays slot sounds through a SoundPlayer. It keeps an index-addressed set of clips, each with its
 * own volume and pan, of which at most one is current, plus four named clips (intro, loop, outro,
 * win) that are started and stopped on their own. The volume of the current clip follows the
 * silent and looping flags, and setSilent, setLooping and applyPending apply it again at once. A
 * separate list of clip and index pairs serves indexOf lookups.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

import java.util.Vector;

public class ReelAnimator {

    public ReelAnimator(SoundPlayer dispatcher) {
        this.dispatcher = dispatcher;
        defaultVolume = 100;
        // A value of -1 means that no clip is current and that no pending value has been set.
        currentIndex = pendingIndex = -1;
        clips = new SoundClip[0];
        volumes = new double[0];
        pans = new double[0];
        // Both lists are created together on the first addIndexedClip, which is why hasClips tests
        // for null.
        indices = null;
        clipList = null;
    }

    private void applyVolume(int volume) {
        // When silent, the volume is 0. When looping, it is the given volume, or defaultVolume if
        // the argument is negative. Otherwise it is 100. For example, looping with -1 and the
        // default left unchanged gives 100.
        if (clips != null && currentIndex != -1)
            if (silent) dispatcher.setVolume(clips[currentIndex], 0);
                else if (looping)
                dispatcher.setVolume(clips[currentIndex], volume < 0 ? defaultVolume : volume);
                else dispatcher.setVolume(clips[currentIndex], 100);
    }

    public final boolean hasClips() {
        return (clipList != null) && (clipList.size() > 0);
    }

    public final void setDefaultVolume(int newVolume) {
        defaultVolume = newVolume;
    }

    public final void addClip(int index, SoundClip clip, double volume, double pan) {
        // The arrays grow to index + 1 and the old entries are copied across. With length 2,
        // addClip(4, ...) gives length 5, and slots 2 and 3 hold null with zero volume and pan.
        if (index >= clips.length) {
            SoundClip newClips[] = new SoundClip[index + 1];
            double[] newVolumes = new double[index + 1];
            double[] newPans = new double[index + 1];
            for (int i = 0; i < clips.length; i++) { // copy
                newClips[i] = clips[i];
                newVolumes[i] = volumes[i];
                newPans[i] = pans[i];
            }
            clips = newClips;
            volumes = newVolumes;
            pans = newPans;
        }
        clips[index] = clip;
        volumes[index] = volume;
        pans[index] = pan;
    }

    public final int indexOf(SoundClip clip) {
        // The scan is linear, and the first equal clip returns the index stored at the same
        // position, since both lists are appended in step. Whenever indexed clips exist, clip must
        // be non-null, or clip.equals throws.
        if (hasClips()) for (int i = 0; i < clipList.size(); i++)
            if (clip.equals((SoundClip) clipList.get(i))) return ((Integer) indices.get(i)).intValue();
        return -1;
    }

    public final void setIntroClip(SoundClip newIntroClip) {
        introClip = newIntroClip;
    }

    public final void setLoopClip(SoundClip clip) {
        loopClip = clip;
    }

    public final void setOutroClip(SoundClip clip) {
        outroClip = clip;
    }

    public final void setWinClip(SoundClip clip) {
        winClip = clip;
    }

    public final boolean hasOutroClip() {
        return outroClip != null;
    }

    public final void addIndexedClip(SoundClip clip, int index) {
        if (clipList == null) clipList = new Vector();
        if (indices == null) indices = new Vector();
        indices.add(new Integer(index));
        clipList.add(clip);
    }

    public final int getOrder() {
        return order;
    }

    public final void setOrder(int newOrder) {
        order = newOrder;
    }

    public final void setPendingIndex(int index) {
        pendingIndex = index;
    }

    public final void applyPending(boolean stateChange) {
        // This acts only once a pending value has been set. applyPending(true) with a pending
        // value of 60 turns looping on and applies 60. applyPending(false) turns looping off, so
        // the volume becomes 100.
        if (pendingIndex > -1) setLoopingAt(stateChange, stateChange ? pendingIndex : -1);
    }

    public final void setLooping(boolean newLooping) {
        setLoopingAt(newLooping, -1);
    }

    public final void setLoopingAt(boolean newLooping, int volume) {
        looping = newLooping;
        applyVolume(volume);
    }

    public final void playDefault() {
        playClip(0);
    }

    public final void playClip(int index) {
        // Asking for the current index again changes nothing. A different index, or -1, stops the
        // current clip first.
        if (index == -1 || currentIndex != index) stopCurrent();
        // An empty slot or an out-of-range index leaves nothing current, and no clip is started.
        if (index != currentIndex) if (index < 0 || clips == null || index >= clips.length || clips[index] == null) {
            currentIndex = -1;
        } else {
            currentIndex = index;
            // The clip starts at position 0.0 with its stored pan and volume.
            dispatcher.playRange(clips[index], 0.0D, pans[index], volumes[index]);
            // The flags then set the volume again right away, so silence or looping takes effect
            // as soon as the clip starts.
            applyVolume(-1);
        }
    }

    public final void playIntro() {
        if (introClip != null) dispatcher.play(introClip);
    }

    public final void playLoop(Runnable done) {
        // Without a loop clip, the win clip plays in its place. If neither is set, done runs at
        // once, so done must not be null here or in playWin, while playOutro accepts null.
        if (loopClip != null) dispatcher.playThen(loopClip, done);
        else if (winClip != null) dispatcher.playThen(winClip, done);
        else done.run();
    }

    public final void playWin(Runnable done) {
        if (winClip != null) dispatcher.playThen(winClip, done);
        else done.run();
    }

    public final void playOutro(Runnable done) {
        if (outroClip != null) dispatcher.playThen(outroClip, done);
        else if (done != null) done.run();
    }

    public final void stopIntro() {
        if (introClip != null) dispatcher.stopNow(introClip);
    }

    public final void stopCurrent() {
        if (clips != null && currentIndex != -1) {
            dispatcher.stopNow(clips[currentIndex]);
            currentIndex = -1;
        }
    }

    public final void stopWin() {
        if (winClip != null) dispatcher.stopNow(winClip);
    }

    public final void stopLoop() {
        if (loopClip != null) dispatcher.stopNow(loopClip);
    }

    public final void stopOutro() {
        if (outroClip != null) dispatcher.stopNow(outroClip);
    }

    public final boolean isPlaying() {
        // While silent, a clip that is still running still counts as not playing.
        return currentIndex != -1 && !silent;
    }

    public final void setSilent(boolean state) {
        silent = state;
        applyVolume(-1);
    }

    private SoundPlayer dispatcher;
    private SoundClip introClip;
    private SoundClip loopClip;
    private SoundClip outroClip;
    private SoundClip winClip;
    private SoundClip clips[];
    private double volumes[];
    private double pans[];
    private Vector clipList;
    private Vector indices;
    private boolean looping;
    private boolean silent;
    private int defaultVolume;
    private int pendingIndex;
    private int currentIndex;
    private int order;
}
