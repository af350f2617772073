/*
 * Form window shown after a won game that collects name, e-mail and home page, prefilled from
 * earlier data, and adds them to the game's record. Add me! appends the URL-encoded fields to the
 * Recorder's report, while Cancel sends the report without them. Either way, or when the window is
 * closed, the owning Screen is asked to drop the frame. Pressing Enter in a text field moves focus
 * to the next field, cycling back to the name.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.net.URLEncoder;

/**
 * Frame to display highscore-form data in.
 * Handles events and passes them towards owner (the screen).
 */
public class High_Frame extends Frame
{
	Panel bar;
	Panel n_bar;
	Panel m_bar;
	Panel p_bar;
	Button ok;
	Button cancel;
	TextField name;
	TextField mail;
	TextField page;
	GridBagLayout layout;
	GridBagConstraints c;
	Label name_lbl;
	Label mail_lbl;
	Label page_lbl;
	Label score;
	Screen owner;
	Othello father;

  public High_Frame(int loser_discs, int winner_discs,
	  Screen owner, Othello father, High_Data old_data)
  {
		super();
		this.owner = owner;
		this.father = father;

		layout = new GridBagLayout();
		setLayout(layout);
		setTitle("Reversi 2.3 - Highscore List Entry");
		c = new GridBagConstraints();

		bar = new Panel();
		ok = new Button("Add me!");
		cancel = new Button("Cancel");
		bar.add(ok);
		bar.add(cancel);

		name = new TextField(20);
		mail = new TextField(20);
		page = new TextField("http://",20);

		if (old_data != null) {
  		if (old_data.name != null) name.setText(old_data.name);
  		if (old_data.mail != null) mail.setText(old_data.mail);
  		if (old_data.page != null) page.setText(old_data.page);
		}

		name_lbl = new Label("Your name:");
		mail_lbl = new Label("Your e-mail address:");
		page_lbl = new Label("Your home page:");

		n_bar = new Panel();
		n_bar.add(name_lbl);
		n_bar.add(name);
		m_bar = new Panel();
		m_bar.add(mail_lbl);
		m_bar.add(mail);
		p_bar = new Panel();
		p_bar.add(page_lbl);
		p_bar.add(page);

		// The margin shown is winner_discs minus loser_discs, e.g. 40 and 24 give 16.
		score=new Label("Congratulations: you have won by "+
			(winner_discs-loser_discs)+" discs!" );

	  c.gridwidth = c.REMAINDER;
	  layout.setConstraints(score,c);
	  add(score);

	  // The input rows are right-aligned so the text fields line up; gridwidth REMAINDER still
	  // puts each panel on its own row.
	  c.anchor = c.EAST;
	  layout.setConstraints(n_bar,c);
	  add(n_bar);

	  layout.setConstraints(m_bar,c);
	  add(m_bar);

	  layout.setConstraints(p_bar,c);
	  add(p_bar);

		c.anchor = c.CENTER;
		layout.setConstraints(bar,c);
		add(bar);

		pack();
  }

  public High_Data get_data()
  {
  	High_Data data = new High_Data();

  	data.name = name.getText();
  	data.mail = mail.getText();
  	// A page equal to just the prefix is returned as null.
  	if (page.getText().compareTo("http://") != 0)
  		data.page = page.getText();
  	else
  		data.page = null;

  	return data;
  }

  public boolean handleEvent(Event evt)
  {
		if (evt.id == evt.WINDOW_DESTROY)
    {
      owner.kill_high_score();
    }
    return super.handleEvent(evt);
  }

  /**
   * Once the input methods listen to this window (a text field has had the focus), AWT hands its
   * window events to listeners alone, and handleEvent no longer sees it being closed.
   */
  protected void processWindowEvent(WindowEvent evt)
  {
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) owner.kill_high_score();
    super.processWindowEvent(evt);
  }

  public boolean action(Event evt, Object arg)
  {
		if ((evt.target == ok) || (evt.target == cancel))
		{
			// Collects "name=...&mail=..." and an optional "&page=..."; on Cancel it stays empty
			// and only "&" is appended to the record.
			StringBuffer message = new StringBuffer(256);

			if (evt.target == ok) {
		  	message.append("name="+URLEncoder.encode(name.getText()));
		  	message.append("&mail="+URLEncoder.encode(mail.getText()));
	      if (page.getText().compareTo("http://") != 0)
  				message.append("&page="+URLEncoder.encode(page.getText()));
			}

			// Recorder.send reports only once per game, so a later send for the same game, such as
			// the one in destroy, does nothing.
			father.recorder().send("&"+message.toString());
 			hide();
      owner.kill_high_score();
      return true;
		} else if (evt.target == name)
		{
			mail.requestFocus();
			return true;
		} else if (evt.target == mail)
		{
			page.requestFocus();
			return true;
		} else if (evt.target == page)
		{
			name.requestFocus();
			return true;
		}
		return false;
  }
}
