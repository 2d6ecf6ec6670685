/*
 * Runs the game's menu front end as a state machine keyed on the static screen code. setScreen
 * clears the layout fields of the screen being left and fills in those of the next one. paint
 * draws the current screen from those fields, and for codes that stand for an action it performs
 * the transition instead of drawing. keyPressed and handleSelect move the selection or change
 * screens, and several screens hand off to a LoadTask and the splash display. Sound settings, high
 * scores, stage and the quitting and game-over flags are all read and written through the KaInit
 * passed in.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MenuCanvas extends Canvas {

    public MenuCanvas(KaInit kaInit)
    {
        game = kaInit;
        // screen is static, so it is reset here before setScreen(0); setScreen first tears down
        // whatever screen the field names, and with 0 it only clears the loading-bar fields before
        // laying them out again.
        screen = 0;
        progress = 0;
        selected = 0;
        menuItems = null;
        // These three images serve only screens 0 to 2 and are dropped when paint reaches code -3.
        soundImage = GraphicsUtil.loadImage("/soundImg.png");
        logoImage = GraphicsUtil.loadImage("/fuguLogo.png");
        introImage = GraphicsUtil.loadImage("/intro.png");
        // initialize loads every image the menus, tables and level frames draw, so it must run
        // before any of those screens is painted.
        initialize();
        setScreen(0);
        try
        {
            // A relative resource name resolves against the package of MenuCanvas, which is the
            // default package, so these files are looked up at the resource root.
            introStream = getClass().getResourceAsStream("intro.mid");
            introPlayer = Manager.createPlayer(introStream, "audio/midi");
            oinkStream = getClass().getResourceAsStream("oink.mid");
            oinkPlayer = Manager.createPlayer(oinkStream, "audio/midi");
            shootStream = getClass().getResourceAsStream("shoot.mid");
            shootPlayer = Manager.createPlayer(shootStream, "audio/midi");
            // Each player is realized before getControl is called, because a JSR-135 player only
            // hands out its controls once realized.
            introPlayer.realize();
            oinkPlayer.realize();
            shootPlayer.realize();
            introVolume = (VolumeControl)introPlayer.getControl("VolumeControl");
            oinkVolume = (VolumeControl)oinkPlayer.getControl("VolumeControl");
            shootVolume = (VolumeControl)shootPlayer.getControl("VolumeControl");
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }

    public void paint(Graphics graphics)
    {
        // The clip is reset to the full 176x208 canvas on every paint, because the volume bar on
        // the main menu narrows it.
        graphics.setClip(0, 0, 176, 208);
        switch (screen)
        {
        // With no break, this case falls into case 32, so both the end of the intro and the pause
        // menu's "Main menu" entry (30 + 2) reach the main-menu setup.
        case -3:
            // the intro is over: drop its images, then show the main menu
            soundImage = null;
            logoImage = null;
            introImage = null;
        case 32:
            setScreen(3);
            // selected is reset after setScreen, because setScreen only looks at selected when
            // leaving screen 3, not when entering it.
            selected = 0;
            break;

        case 0:
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, 176, 208);
            // The point (88, 104) is the centre of the 176x208 canvas.
            GraphicsUtil.drawImageIfPresent(graphics, logoImage, 88, 104, 3);
            graphics.setColor(0xff0000);
            // A red track is drawn first, then a black fill progress pixels wide over it; with
            // barWidth 100, a progress of 50 covers the left half starting at x 38.
            graphics.fillRect(barX, barY, barWidth, barHeight);
            graphics.setColor(0);
            graphics.fillRect(barX, barY, progress, barHeight);
            return;

        case 1:
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, 176, 208);
            GraphicsUtil.drawImageIfPresent(graphics, soundImage, 88, 104, 3);
            graphics.setColor(0);
            // A black strip fills the bottom 20 pixels (y 188 to 208), and both soft-key labels
            // are written on it at y 193.
            graphics.fillRect(0, 188, 176, 20);
            game.font.setStyle(0);
            game.font.drawString(graphics, secondLabel, secondLabelX, 193, 17, 1);
            game.font.drawString(graphics, firstLabel, firstLabelX, 193, 17, 1);
            return;

        case 2:
            // The intro image stays up until FIRE moves handleSelect from screen 2 to -3; if the
            // image failed to load, paint skips straight to -3.
            if(introImage != null)
            {
                GraphicsUtil.drawImageIfPresent(graphics, introImage, 88, 104, 3);
                return;
            }
            screen = -3;
            selected = 0;
            return;

        case 3:
            // This runs on every repaint of the main menu, so the intro music follows the sound
            // flag and the current volume as they change.
            setMusic(game.soundSettings.enabled);
            GraphicsUtil.drawImageIfPresent(graphics, menuBackground, 0, 0, 20);
            drawMenuItems(graphics, itemsX, itemsY, itemSpacing, selected, 20);
            if(game.soundSettings.enabled)
            {
                // volume bar next to the sound entry, clipped to the current level
                GraphicsUtil.drawImageIfPresent(graphics, volumeFrameImage, itemsX + 69, itemsY + (itemSpacing << 1) + 2, 20);
                // The clip allows 5 pixels of bar per volume step, so volume 3 shows 15 pixels and
                // volume 0 hides the bar; the row is itemsY + 2 * itemSpacing, which is the third
                // entry, the sound toggle.
                graphics.setClip(itemsX + 78, itemsY + (itemSpacing << 1) + 3, 5 * game.soundSettings.volume, 15);
                GraphicsUtil.drawImageIfPresent(graphics, volumeBarImage, itemsX + 78, itemsY + (itemSpacing << 1) + 3, 20);
                graphics.setClip(0, 0, 176, 208);
                return;
            }
            break;

        case 4:
            GraphicsUtil.drawImageIfPresent(graphics, menuBackground, 0, 0, 20);
            drawMenuItems(graphics, itemsX, itemsY, itemSpacing, selected, 20);
            return;

        case 10:
            // When a game was left with quitting set, reaching screen 10 resumes it through a
            // LoadTask with code 23 instead of drawing the level frame.
            if(game.screen.quitting)
            {
                game.loadTask = new LoadTask(game, 23);
                game.loadTask.start();
                game.appState.mode = 2;
                game.display.setCurrent(game.splash);
                return;
            }
            GraphicsUtil.drawImageIfPresent(graphics, levelBackground, 0, 0, 20);
            graphics.setColor(0xffffff);
            // A white rectangle with a black one 4 pixels inside it forms the framed box that
            // holds the level title and picture.
            graphics.fillRect(28, 28, 124, 101);
            graphics.setColor(0);
            graphics.fillRect(32, 32, 116, 93);
            GraphicsUtil.drawImageIfPresent(graphics, levelTitleImage, 88, 42, 17);
            // Screen 10 always shows levelImages[1], whereas screen 25 shows the image for the
            // current stage.
            GraphicsUtil.drawImageIfPresent(graphics, levelImages[1], 88, 75, 17);
            return;

        case 11:
            // Screen 11 is reached from main-menu entry 1 and starts a LoadTask with code 21 the
            // first time it is painted.
            game.loadTask = new LoadTask(game, 21);
            game.loadTask.start();
            game.appState.mode = 2;
            game.display.setCurrent(game.splash);
            return;

        case 13:
        case 20:
            GraphicsUtil.drawImageIfPresent(graphics, menuBackground, 0, 0, 20);
            game.font.setStyle(0);
            game.font.drawString(graphics, titleText, 88, titleY, 17, 1);
            // alternating row stripes
            for(int row = 0; row <= 4; row++)
            {
                if(row % 2 == 1)
                    graphics.setColor(62, 62, 62);
                else
                    graphics.setColor(42, 42, 42);
                graphics.fillRect(tableX, tableY + rowHeight * row + rowHeight, tableWidth, rowHeight);
            }
            switch (screen)
            {
            case 13:
                graphics.setColor(0xffffff);
                // The header row is white, and a 2-pixel divider at one third of the width runs
                // through all six rows; for screen 13 it sits at x 18 + 137/3 = 63 and is 120
                // pixels high.
                graphics.fillRect(tableX, tableY, tableWidth, rowHeight);
                graphics.setColor(0);
                graphics.fillRect(tableX + tableWidth / 3, tableY, 2, rowHeight * 6);
                for(int row = 0; row < entries.length; row++)
                {
                    // Row 0 holds the column headings and is drawn in style 1, while the rest of
                    // the rows use style 0.
                    if(row == 0)
                        game.font.setStyle(1);
                    else
                        game.font.setStyle(0);
                    game.font.drawString(graphics, entries[row], tableX + tableWidth / 6, tableY + row * rowHeight + textOffset, 17, 1);
                    // The division is done before the shift, so for screen 13 the score column is
                    // centred at 18 + (45 << 1) = 108 and the rank column at 18 + 137/6 = 40.
                    game.font.drawString(graphics, scoreColumn[row], tableX + (tableWidth / 3 << 1), tableY + row * rowHeight + textOffset, 17, 1);
                }
                break;

            case 20:
                // Screen 20 needs entries set with at least scrollOffset + 5 items before it is
                // painted; header is optional and, when present, is drawn upper-cased in the first
                // row.
                if(header != null)
                {
                    game.font.setStyle(1);
                    game.font.drawString(graphics, header.toUpperCase(), 88, tableY + 5, 17, 1);
                    game.font.setStyle(0);
                    for(int row = 0; row < 5; row++)
                        game.font.drawString(graphics, entries[row + scrollOffset], 88, tableY + row * rowHeight + rowHeight + textOffset, 17, 1);
                } else
                {
                    game.font.setStyle(0);
                    for(int row = 0; row < 5; row++)
                        game.font.drawString(graphics, entries[row + scrollOffset], 88, tableY + row * rowHeight + rowHeight + textOffset, 17, 1);
                }
                game.font.setStyle(0);
                // The "{" marker shows only when scrollOffset is above 0, and the "}" marker only
                // when more than five rows remain below the current offset.
                if(scrollOffset > 0)
                    game.font.drawString(graphics, "{", 76, tableY + 120, 17, 1);
                if(scrollOffset < entries.length - 5)
                    game.font.drawString(graphics, "}", 100, tableY + 120, 17, 1);
                break;

            default:
                break;
            }
            // Screen 13 sets secondLabel to an empty string, so only screen 20 shows text here.
            game.font.drawString(graphics, secondLabel, secondLabelX, 128, 20, 1);
            return;

        case 14:
        case 40:
            GraphicsUtil.drawImageIfPresent(graphics, menuBackground, 0, 0, 20);
            // Screens 14 and 40 share one layout: plain lines of text, a title, and both soft-key
            // labels at y 148.
            drawItems(graphics, itemsX, itemsY, itemSpacing, 20);
            game.font.setStyle(0);
            game.font.drawString(graphics, firstLabel, firstLabelX, 148, 17, 1);
            game.font.drawString(graphics, secondLabel, secondLabelX, 148, 20, 1);
            game.font.drawString(graphics, titleText, 88, titleY, 17, 1);
            return;

        case 15:
            GraphicsUtil.drawImageIfPresent(graphics, menuBackground, 0, 0, 20);
            game.font.setStyle(0);
            game.font.drawString(graphics, titleText, 88, titleY, 17, 1);
            drawItems(graphics, itemsX, itemsY, itemSpacing, 20);
            return;

        case 16:
        case 33:
            // Music is stopped before the MIDlet is destroyed and tells the platform it has
            // finished.
            setMusic(false);
            game.destroyApp(false);
            game.notifyDestroyed();
            return;

        case 25:
            GraphicsUtil.drawImageIfPresent(graphics, levelBackground, 0, 0, 20);
            graphics.setColor(0xffffff);
            graphics.fillRect(28, 28, 124, 101);
            graphics.setColor(0);
            graphics.fillRect(32, 32, 116, 93);
            GraphicsUtil.drawImageIfPresent(graphics, levelTitleImage, 88, 42, 17);
            // The stage is used directly as the index, so it must stay between 0 and 9, the ten
            // loaded level images.
            GraphicsUtil.drawImageIfPresent(graphics, levelImages[game.screen.stage], 88, 75, 17);
            return;

        case 30:
            // Code 30 is the pause menu's "Continue Game" entry; it goes to screen 10, where a set
            // quitting flag makes paint resume the game.
            screen = 10;
            return;

        case 31:
            // Code 31, "New Game", clears quitting so that screen 10 shows the level-1 frame
            // instead of resuming.
            game.screen.quitting = false;
            screen = 10;
            return;

        case 41:
            GraphicsUtil.drawImageIfPresent(graphics, menuBackground, 0, 0, 20);
            game.font.setStyle(0);
            // From stage 21 on, the pound-key option is neither drawn nor acted on in keyPressed.
            if(game.screen.stage < 21)
                game.font.drawString(graphics, firstLabel, firstLabelX, 128, 17, 1);
            game.font.drawString(graphics, secondLabel, secondLabelX, 128, 20, 1);
            return;

        case 100:
            GraphicsUtil.drawImageIfPresent(graphics, menuBackground, 0, 0, 20);
            // nine lines per page
            if (menuItems.length % 9 == 0) {
                pageCount = menuItems.length / 9;
            } else {
                pageCount = menuItems.length / 9 + 1;
            }
            // The keys change page without limits, so it is clamped here to the range 1 to
            // pageCount before drawing.
            if (page < 1) {
                page = 1;
            }
            if (page > pageCount) {
                page = pageCount;
            }
            game.font.setStyle(0);
            for (int line = page * 9 - 9; line < page * 9; line++) {
                game.font.drawString(graphics, menuItems[line], 88, 30 + (line - page * 9 + 9) * 13, 17);
                if (line == menuItems.length - 1) {
                    break;
                }
            }

            // A "}" marker goes on the first page, a "{" marker on the last page, and both on any
            // page in between; a single page shows neither.
            if(page == 1 && pageCount != 1)
            {
                game.font.drawString(graphics, "}", 88, 196, 17);
                return;
            }
            if(page == pageCount && pageCount != 1)
            {
                game.font.drawString(graphics, "{", 88, 196, 33);
                return;
            }
            if (pageCount > 1) {
                game.font.drawString(graphics, "}", 88, 196, 17);
                game.font.drawString(graphics, "{", 88, 196, 33);
            }
            return;

        default:
            break;
        }
    }

    /**
     * Volume steps 0 to 5 are scaled by 20 onto the VolumeControl range of 0 to 100; every
     * exception is caught, so a null player or control leaves the music unchanged.
     */
    private void setMusic(boolean flag)
    {
        try
        {
            if(flag)
            {
                introPlayer.start();
                introVolume.setLevel(game.soundSettings.volume * 20);
            } else
            {
                introPlayer.stop();
            }
        }
        catch(Exception exception) { }
    }

    public void keyPressed(int keyCode)
    {
        // Keys that map to a game action are handled first, and any other key falls into the
        // default branch, which tests the raw key code.
        switch (getGameAction(keyCode))
        {
        case UP:
        case KEY_NUM2:
            switch (screen)
            {
            case 3:
            case 4:
                // Moving up from the first entry wraps to the last one; with seven main-menu
                // items, selected goes from 0 to 6.
                selected = selected <= 0 ? selected + (menuItems.length - 1) : selected - 1;
                break;

            case 20:
                if(scrollOffset > 0)
                    scrollOffset--;
                break;

            case 100:
                page--;
                break;

            default:
                break;
            }
            break;

        case LEFT:
        case KEY_NUM4:
            if(screen == 3)
            {
                // Left and right only change the volume while the sound entry (index 2) of the
                // main menu is selected, and keep it between 0 and 5.
                if(selected == 2 && game.soundSettings.volume > 0)
                    game.soundSettings.volume--;
            }
            break;

        case RIGHT:
        case KEY_NUM6:
            if(screen == 3)
            {
                if(selected == 2 && game.soundSettings.volume < 5)
                    game.soundSettings.volume++;
            }
            break;

        case DOWN:
        case KEY_NUM8:
            switch (screen)
            {
            case 3:
            case 4:
                // Moving down from the last entry wraps back to 0.
                selected = selected >= menuItems.length - 1 ? 0 : selected + 1;
                break;

            case 20:
                if(scrollOffset < entries.length - 5)
                    scrollOffset++;
                break;

            case 100:
                page++;
                break;

            default:
                break;
            }
            break;

        case FIRE:
        case KEY_NUM5:
            handleSelect();
            break;

        default:
            switch (keyCode)
            {
            // Key code -7 and the pound key act as the choice labelled with (#) on the screens
            // that show one.
            case -7:
            case KEY_POUND:
                switch (screen)
                {
                case 1:
                    // Answering no on the sound prompt turns sound off and then moves on to the
                    // intro image.
                    game.soundSettings.enabled = false;
                    setScreen(2);
                    return;

                case 14:
                    setScreen(3);
                    return;

                case 40:
                    // the score cannot enter the top five: go back to the menu
                    if(game.highScores.scores[0] >= game.screen.shownScore && game.highScores.scores[1] >= game.screen.shownScore
                            && game.highScores.scores[2] >= game.screen.shownScore && game.highScores.scores[3] >= game.screen.shownScore
                            && game.highScores.scores[4] >= game.screen.shownScore)
                    {
                        setScreen(3);
                        selected = 0;
                        game.screen.resetState();
                        return;
                    }
                    // If the score can enter the top five, pound opens the score form with submit
                    // false, while the star key opens it with submit true.
                    game.scoreForm.submit = false;
                    game.display.setCurrent(game.scoreForm);
                    return;

                case 41:
                    if(game.screen.stage < 21)
                    {
                        // After a game over the load uses code 22, matching the "(#)Play Again"
                        // label; otherwise it uses -100, matching "(#)Next Level".
                        if(game.screen.gameOver)
                            game.loadTask = new LoadTask(game, 22);
                        else
                            game.loadTask = new LoadTask(game, -100);
                        game.loadTask.start();
                        game.appState.mode = 2;
                        game.display.setCurrent(game.splash);
                    }
                    break;

                default:
                    break;
                }
                break;

            // Key code -6 and the star key act as the choice labelled with (*).
            case -6:
            case KEY_STAR:
                switch (screen)
                {
                case 1:
                    game.soundSettings.enabled = true;
                    setScreen(2);
                    break;

                case 14:
                    game.loadTask = new LoadTask(game, 20);
                    game.loadTask.start();
                    game.appState.mode = 2;
                    game.display.setCurrent(game.splash);
                    break;

                case 40:
                    game.scoreForm.submit = true;
                    game.display.setCurrent(game.scoreForm);
                    break;

                case 41:
                    // On the level-end screen, star resets the game state and then asks whether to
                    // submit the score.
                    game.screen.resetState();
                    setScreen(40);
                    break;

                default:
                    // On any other screen the star key behaves like FIRE.
                    handleSelect();
                    return;
                }
                break;

            default:
                break;
            }
            break;
        }
    }

    /**
     * Loads the menu, button, volume and level-frame images, plus ten level pictures named
     * /level/0.png to /level/9.png; any exception prints a message and leaves the fields after the
     * failing load unset.
     */
    void initialize()
    {
        try
        {
            levelImages = new Image[10];
            volumeFrameImage = GraphicsUtil.loadImage("/sound/vol0.png");
            volumeBarImage = GraphicsUtil.loadImage("/sound/vol1.png");
            GraphicsUtil.loadImage("/sound3.png");
            GraphicsUtil.loadImage("/sound4.png");
            menuBackground = GraphicsUtil.loadImage("/menu.png");
            buttonImage0 = GraphicsUtil.loadImage("/menuBtn0.png");
            buttonImage1 = GraphicsUtil.loadImage("/menuBtn1.png");
            buttonSelectedImage = GraphicsUtil.loadImage("/menuBtn2.png");
            levelBackground = GraphicsUtil.loadImage("/level/bg.png");
            levelTitleImage = GraphicsUtil.loadImage("/level/level.png");
            for(int i = 0; i < levelImages.length; i++)
                levelImages[i] = GraphicsUtil.loadImage((new StringBuffer("/level/")).append(i).append(".png").toString());

        }
        catch(Exception exception)
        {
            System.out.println("Load intro image's exception.........");
        }
    }

    /**
     * Drops the references to the menu, button, volume and level-frame images; levelImages and the
     * intro images are not touched here.
     */
    void releaseImages()
    {
        volumeFrameImage = null;
        volumeBarImage = null;
        menuBackground = null;
        buttonImage0 = null;
        buttonImage1 = null;
        buttonSelectedImage = null;
        levelBackground = null;
        levelTitleImage = null;
    }

    /**
     * Draws each menuItems line as plain text in style 0, starting at (x, y) and moving down by
     * spacing per line.
     */
    private void drawItems(Graphics g, int x, int y, int spacing, int anchor)
    {
        for(int line = 0; line < menuItems.length; line++)
        {
            game.font.setStyle(0);
            game.font.drawString(g, menuItems[line], x, y + line * spacing, 20, 1);
        }

    }

    /**
     * The selected entry gets buttonSelectedImage and text style 0; every other entry gets style 1
     * and alternates buttonImage1 on even indexes with buttonImage0 on odd ones, and the text sits
     * 10 pixels right of and 5 pixels below the button's top.
     */
    private void drawMenuItems(Graphics g, int x, int y, int spacing, int selectedIndex, int anchor)
    {
        for(int item = 0; item < menuItems.length; item++)
        {
            if(item == selectedIndex)
            {
                game.font.setStyle(0);
                GraphicsUtil.drawImageIfPresent(g, buttonSelectedImage, 88, y + item * spacing, 17);
            } else
            {
                game.font.setStyle(1);
                if(item % 2 == 0)
                    GraphicsUtil.drawImageIfPresent(g, buttonImage1, 88, y + item * spacing, 17);
                else
                    GraphicsUtil.drawImageIfPresent(g, buttonImage0, 88, y + item * spacing, 17);
            }
            game.font.drawString(g, menuItems[item], x + 10, y + item * spacing + 5, 20, 1);
        }

    }

    /**
     * Acts on FIRE, or on the star key for screens without their own star handling, according to
     * the current screen.
     */
    private void handleSelect()
    {
        switch(screen)
        {
        case 2: // '\002'
            screen = -3;
            selected = 0;
            break;

        case 3: // '\003'
            // Main-menu entries map to codes 10 to 16; for example, entry 3 goes to 13 (top
            // scores) and entry 6 to 16 (exit), while entry 0 is sent to the story screen by
            // setScreen.
            setScreen(10 + selected);
            break;

        case 4: // '\004'
            // The pause menu writes codes 30 to 33 straight into screen, skipping setScreen, and
            // the next paint carries out the chosen action.
            screen = 30 + selected;
            break;

        case 10: // '\n'
            // When quitting is set, paint has already started the resume load for screen 10, so
            // FIRE does nothing here.
            if(game.screen.quitting)
                break;
            game.loadTask = new LoadTask(game, 22);
            game.loadTask.start();
            game.appState.mode = 2;
            game.display.setCurrent(game.splash);
            break;

        case 13: // '\r'
        case 15: // '\017'
            setScreen(3);
            break;

        case 20: // '\024'
            setScreen(3);
            break;

        case 25: // '\031'
            game.loadTask = new LoadTask(game, -100);
            game.loadTask.start();
            game.appState.mode = 2;
            game.display.setCurrent(game.splash);
            break;

        case 100: // 'd'
            // Leaving the story goes straight to screen 10 without setScreen, so menuItems still
            // holds the story lines.
            screen = 10;
            break;

        default:
            break;
        }
    }

    /**
     * Clears the fields of the screen being left, picks the next code, and fills in that screen's
     * layout fields; screens with nothing to set up just take the new code.
     */
    void setScreen(int next)
    {
        // release the data of the screen being left
        switch (screen)
        {
        case 0: // '\0'
            barWidth = 0;
            barHeight = 0;
            barX = 0;
            barY = 0;
            selected = 0;
            progress = 0;
            break;

        case 1: // '\001'
            firstLabel = null;
            secondLabel = null;
            firstLabelX = 0;
            secondLabelX = 0;
            break;

        case 3: // '\003'
        case 4:
        case 100:
            itemsX = 0;
            itemsY = 0;
            itemSpacing = 0;
            menuItems = null;
            break;

        case 13: // '\r'
            tableX = 0;
            tableY = 0;
            rowHeight = 0;
            textOffset = 0;
            tableWidth = 0;
            titleText = null;
            titleY = 0;
            secondLabel = null;
            secondLabelX = 0;
            entries = null;
            scoreColumn = null;
            break;

        case 14: // '\016'
            itemsX = 0;
            itemsY = 0;
            itemSpacing = 0;
            secondLabel = null;
            firstLabel = null;
            secondLabelX = 0;
            firstLabelX = 0;
            menuItems = null;
            break;

        case 15: // '\017'
            itemsX = 0;
            itemsY = 0;
            itemSpacing = 0;
            titleText = null;
            titleY = 0;
            secondLabel = null;
            secondLabelX = 0;
            menuItems = null;
            break;

        case 20: // '\024'
            tableX = 0;
            tableY = 0;
            rowHeight = 0;
            textOffset = 0;
            tableWidth = 0;
            titleText = null;
            titleY = 0;
            secondLabel = null;
            secondLabelX = 0;
            entries = null;
            break;

        case 40:
            itemsX = 0;
            itemsY = 0;
            itemSpacing = 0;
            secondLabel = null;
            firstLabel = null;
            secondLabelX = 0;
            firstLabelX = 0;
            menuItems = null;
            break;

        case 41:
            secondLabel = null;
            firstLabel = null;
            secondLabelX = 0;
            firstLabelX = 0;
            break;

        default:
            break;
        }
        // the first main menu entry shows the story before the game starts
        if(selected == 0 && screen == 3)
            screen = 100;
        else
            screen = next;
        switch(screen)
        {
        case 0: // '\0'
            barWidth = 100;
            barHeight = 8;
            // The 100-pixel bar is centred horizontally: (176 - 100) / 2 = 38.
            barX = (176 - barWidth) / 2;
            barY = 188;
            return;

        case 1: // '\001'
            firstLabel = "Yes(*)";
            secondLabel = "(#)No";
            firstLabelX = 20;
            secondLabelX = 156;
            return;

        case 3: // '\003'
            itemsX = 30;
            itemsY = 20;
            itemSpacing = 19;
            menuItems = (new String[] {
                "Start Game", "Instructions", "Sound ON", "Top Score", "Global Scorecard", "About Example Games", "Exit"
            });
            // The first entry reads "Continue Game" while quitting is set.
            if(game.screen.quitting)
                menuItems[0] = "Continue Game";
            else
                menuItems[0] = "Start Game";
            if(game.soundSettings.enabled)
            {
                menuItems[2] = "Sound ON";
                return;
            }
            menuItems[2] = "Sound OFF";
            return;

        case 4: // '\004'
            itemsX = 51;
            itemsY = 57;
            itemSpacing = 22;
            menuItems = (new String[] {
                "Continue Game", "New Game", "Main menu", "Exit"
            });
            return;

        case 12: // '\f'
            // Code 12 is never painted: it flips the sound flag and rebuilds the main menu, so the
            // third entry at once reads "Sound ON" or "Sound OFF".
            if(game.soundSettings.enabled)
                game.soundSettings.enabled = false;
            else
                game.soundSettings.enabled = true;
            setScreen(3);
            return;

        case 13: // '\r'
            tableX = 18;
            tableY = 40;
            rowHeight = 20;
            textOffset = 5;
            tableWidth = 137;
            titleText = "Top 10";
            titleY = 25;
            secondLabel = "";
            secondLabelX = 16;
            entries = (new String[] {
                "Top", "1", "2", "3", "4", "5"
            });
            // Each of the first five high scores is turned into text for the score column, so
            // scores must hold at least five values.
            scoreColumn = (new String[] {
                "Score", (new StringBuffer()).append(game.highScores.scores[0]).toString(), (new StringBuffer()).append(game.highScores.scores[1]).toString(), (new StringBuffer()).append(game.highScores.scores[2]).toString(), (new StringBuffer()).append(game.highScores.scores[3]).toString(), (new StringBuffer()).append(game.highScores.scores[4]).toString()
            });
            return;

        case 14: // '\016'
            itemsX = 20;
            itemsY = 40;
            itemSpacing = 15;
            secondLabel = "Continue(*)";
            firstLabel = "(#)Back";
            titleText = "Global Scorecard";
            titleY = 20;
            secondLabelX = 20;
            firstLabelX = 136;
            menuItems = (new String[] {
                "Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility"
            });
            return;

        case 15: // '\017'
            itemsX = 20;
            itemsY = 35;
            itemSpacing = 15;
            titleText = "About Example Games";
            titleY = 20;
            secondLabel = "Menu(*)";
            secondLabel = "";
            secondLabelX = 16;
            menuItems = (new String[] {
                "Did you know that ", "Fugu is a fatal ", "delicacy? Now experience ", "the same heart pounding ", "but yet deliciously ", "prepared menu of games", "@ www.examplegames.example.", "What r u waiting for?", "Get Hooked!"
            });
            return;

        case 20: // '\024'
            tableX = 24;
            tableY = 50;
            rowHeight = 20;
            textOffset = 5;
            // Screen 20 sets only its layout here; entries and header must already hold content
            // before it is painted.
            tableWidth = 192;
            titleText = "Global Scorecard";
            titleY = 60;
            secondLabel = "Menu(*)";
            secondLabelX = 16;
            return;

        case 40: // '('
            itemsX = 20;
            itemsY = 30;
            itemSpacing = 15;
            secondLabel = "Yes(*)";
            firstLabel = "(#)No";
            secondLabelX = 16;
            firstLabelX = 136;
            menuItems = (new String[] {
                "Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)"
            });
            return;

        case 41: // ')'
            secondLabel = "Sumbit Score(*)";
            // The game-over flag decides which pound-key label the level-end screen shows.
            if(game.screen.gameOver)
                firstLabel = "(#)Play Again";
            else
                firstLabel = "(#)Next Level";
            secondLabelX = 12;
            firstLabelX = 136;
            break;

        case 100: // 'd'
            itemsX = 20;
            itemsY = 20;
            itemSpacing = 15;
            menuItems = (new String[] {
                "Hola Compadres, welcome", "to the sunny Sierra", "Madres.Unfortunately,", "the news isn't so good", "here, what with rumour's", "flying around abouta ", "certain 'flu' being", "blamed on our brethren!", "We now have to stand ", "and fight. A fight to ", "protect our sties, to ", "protect our land,", "to protect our way", "of life and most ", "importantly to protect", "the 3 little piggies", "from the doctors and", "their 'oink' ments."
            });
            return;

        default:
            break;
        }
    }

    private KaInit game;
    /**
     * A single value is shared by all instances; its numeric codes are the states used by paint,
     * keyPressed, handleSelect and setScreen.
     */
    static int screen;
    /**
     * This is the width in pixels of the black fill over the loading bar, which is 100 pixels wide
     * on screen 0.
     */
    int progress;
    /**
     * Holds the index of the highlighted entry on screens 3 and 4, which handleSelect adds to 10
     * or 30; setScreen also reads it to decide the story redirect.
     */
    private int selected;
    private int tableX;
    private int tableY;
    private int rowHeight;
    private int tableWidth;
    /**
     * The index of the first entry shown on screen 20, kept between 0 and entries.length - 5 by
     * the up and down keys.
     */
    private int scrollOffset;
    private int pageCount;
    /**
     * The 1-based page shown on screen 100; the keys change it freely and paint clamps it.
     */
    private int page;
    String header;
    private Player introPlayer;
    Player oinkPlayer;
    Player shootPlayer;
    private InputStream introStream;
    private InputStream oinkStream;
    private InputStream shootStream;
    private VolumeControl introVolume;
    VolumeControl oinkVolume;
    VolumeControl shootVolume;
    private Image logoImage;
    private Image soundImage;
    private Image introImage;
    private Image menuBackground;
    private Image buttonImage1;
    private Image buttonSelectedImage;
    private Image buttonImage0;
    private Image volumeFrameImage;
    private Image volumeBarImage;
    private Image levelBackground;
    private Image levelTitleImage;
    /**
     * Holds the lines or entries of the current screen, set by setScreen and cleared when that
     * screen is left.
     */
    private String menuItems[];
    String entries[];
    private String scoreColumn[];
    int barWidth;
    private int barHeight;
    private int barX;
    private int barY;
    private int firstLabelX;
    private int secondLabelX;
    private int itemsX;
    private int itemsY;
    private int itemSpacing;
    private int titleY;
    private int textOffset;
    private String firstLabel;
    private String secondLabel;
    private String titleText;
    /**
     * Holds the ten level pictures, indexed by stage on screen 25 and fixed at index 1 on screen
     * 10.
     */
    private Image levelImages[];
}
