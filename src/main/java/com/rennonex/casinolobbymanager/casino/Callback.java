/*
 * Holds an owning LobbyServer and a name; update and onMessage do nothing unless a subclass
 * overrides them.
 */
package com.rennonex.casinolobbymanager.casino;

	/** base callback with empty handlers. */
	class Callback
	{
		protected LobbyServer owner;
		protected String name;
		
		public Callback (LobbyServer owner, String name)
		{
			this.owner = owner;
			this.name = name;
		}
		
		void update (Player p, JackpotRoom jr, int dim) {}
		void onMessage (String text) {}
	}
