/*
 * Hands out LexiconXmlHandler instances to the base factory, each receiving the lexicon model
 * stored by setConfig at the moment it is created.
 */
package lexicon.config;

import dict.index.LexiconModel;

import app.handler.BaseConfigHandlerFactory;
import app.handler.ConfigHandler;

public class ConfigHandlerFactory
  extends BaseConfigHandlerFactory
{
  private LexiconModel config;
  
  @Override
  protected ConfigHandler createHandler()
  {
    LexiconXmlHandler handler = new LexiconXmlHandler();
    handler.setLexicon(this.config);
    return handler;
  }
  
  public void setConfig(LexiconModel config)
  {
    this.config = config;
  }
}
