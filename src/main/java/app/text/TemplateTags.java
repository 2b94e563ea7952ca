package app.text;

// -------------------------------------------------------------------------------------
// Interface TemplateTags
// -------------------------------------------------------------------------------------
public interface TemplateTags
  {
  /* Položky s proměnnou částí končí čárkou */
  String[] TAGS = new String[]
    {
        "{BODY}"
   ,    "{Body}"
   ,    "{body}"
   ,    "", "", ""
   ,    "{Number,"
   ,    "{number,"
   ,    "{Date,"
   ,    "{date,"
   ,    "{Original}"
    };
  }
