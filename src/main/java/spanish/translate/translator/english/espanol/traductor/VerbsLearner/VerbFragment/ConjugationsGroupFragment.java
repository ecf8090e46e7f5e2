/*
 * Shows one group of Spanish conjugations for a verb (indicative, subjunctive, imperative or
 * other) as a list of tense headers, each followed by its forms. A CursorLoader queries the app's
 * verb content provider for the verb's rows, sorted by conjugation type. onLoadFinished sorts
 * those rows into one list per type, and updateList then builds the rows for the selected group
 * and hands a fresh share intent to the host activity. A "TAB.REFRESH" broadcast swaps the
 * selected verb and restarts the loader, so the same fragment can show another verb without being
 * recreated. The same per-tense lists feed ExportData for SMS, email, clipboard and HTML sharing.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.ConjugationsScreen;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.ExportData;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.IndexScreen;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.HeaderConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.ItemConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.ValueConjugation;

public class ConjugationsGroupFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Chooses which ExportData action doExport runs; every constant has a branch there.
	 */
	public enum ExportType { SMS, EMAIL, CLIPBOARD }
	
    /**
     * One id serves initLoader, restartLoader and the switch in onCreateLoader; with any other id
     * onCreateLoader returns null.
     */
    private static final int URL_LOADER = 0;
   
    /**
     * One list per conjugation_type_id value from "1" to "24". They are emptied and refilled on
     * each finished load, then read by updateList and by every ExportData built here, so they
     * always hold the last loaded verb.
     */
    private List<ValueConjugation> condicional = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> condicionalPerfecto = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> gerundio = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> imperativo = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> imperativoNon = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoFuturo = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoFuturoPerfecto = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoPresente = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoPreteritoAnterior = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoPreteritoImperfecto = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoPreteritoPerfectoCompuesto = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoPreteritoPerfectoSimple = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> indicativoPreteritoPluscuamperfecto = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> infinitivo = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> infinitivoGerundioParticipo = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> participo = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoFuturo = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoFuturoPerfecto = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoPresente = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoPreteritoImperfecto1 = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoPreteritoImperfecto2 = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoPreteritoPerfecto = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoPreteritoPluscuamperfecto1 = new ArrayList<ValueConjugation>();
    private List<ValueConjugation> subjuntivoPreteritoPluscuamperfecto2 = new ArrayList<ValueConjugation>();
    /**
     * -1 means no verb has been set yet; onCreateLoader then falls back to the "verb_id" argument.
     */
    private long selectedVerbId;
    /**
     * Taken by ordinal from the "conj_type" argument, and fixed for the fragment's lifetime; it
     * decides which tense sections updateList shows.
     */
    private ConjugationsFragment.ConjugationType selectedConjugationType;
    private String selectedVerbLocalised;
    private String selectedVerbLanguage;
	/**
	 * Made with each new view and shut down in onDestroyView, so it never outlives the view that
	 * shows it.
	 */
	private ArrayAdapter<ItemConjugation> mAdapter;
	private boolean useNativeAds = false;
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // against the container.
        View rootView = inflater.inflate(R.layout.conjugations_list_verb_fragment,null);
     	
        // Registered with each view and unregistered in onDestroyView, so the two calls must stay
        // paired; unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(receiver,new IntentFilter("TAB.REFRESH"));
        
        // Arguments must be present or this throws; a missing "conj_type" reads as 0, and an int
        // past the enum's size makes values()[...] throw ArrayIndexOutOfBoundsException.
        int conjugationType = getArguments().getInt("conj_type");
        selectedVerbId = getArguments().getLong("verb_id", -1);
        selectedConjugationType = ConjugationsFragment.ConjugationType.values()[conjugationType];
        selectedVerbLocalised = getArguments().getString("verb_localised");
        selectedVerbLanguage = getArguments().getString("verb_language");
         
        // Starts empty and is filled only by updateList after the first load finishes.
        mAdapter = new ConjugationsArrayAdapter(getActivity(), this, new ArrayList<ItemConjugation>(), selectedConjugationType, selectedVerbLanguage);            
		((ListView)rootView.findViewById(android.R.id.list)).setAdapter(mAdapter);
		
        // initLoader reuses a loader that already exists under this id, so a recreated view gets
        // the last result rather than a second query.
        getLoaderManager().initLoader(URL_LOADER, getArguments(), this);
        return rootView;
    }
    
    /**
     * Lets another screen switch the verb shown here without recreating the fragment; it only
     * reacts to the action it was registered for.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("TAB.REFRESH".equals(intent.getAction())){
				// Missing extras replace the fields with -1 or null; with an id of -1 the next
				// query falls back to the "verb_id" argument.
				selectedVerbId = intent.getLongExtra("selectedVerbId", -1);
				selectedVerbLanguage = intent.getStringExtra("selectedVerbLanguage");
				selectedVerbLocalised = intent.getStringExtra("selectedVerbLocalised");
				refreshList();
			}
		}
	};
	
    /**
     * Reloads the current group for whichever verb the fields now name.
     */
    public void refreshList(){
    	// The loader manager and arguments need an attached fragment, so a broadcast that arrives
    	// while the fragment is detached is logged and dropped.
    	if (!isAdded()) { 
    		// Fragment not in activity
    		Log.i("TLC", "Cannot be refreshed. Fragment not in activity");
    		return;
    	}

    	// restartLoader drops the old loader and calls onCreateLoader again, which is what makes
    	// the new selectedVerbId take effect; initLoader would keep the old query.
    	getLoaderManager().restartLoader(URL_LOADER, getArguments(), this);
    }
    
    //click on sent SMS
    public void sendSms(){
    	// Each export builds its ExportData from the lists at the moment of the click; before the
    	// first load finishes they are all empty.
    	doExport(ExportType.SMS);
    }
    
  //click on sent EMAIL
    public void sendEmail(){
    	doExport(ExportType.EMAIL);
    }
    
  //click on copy to clipboard
    public void copyTextClipboard(){
    	doExport(ExportType.CLIPBOARD);
    }
    
    /**
     * Passes all 24 lists, including the ones no group shows on screen, so an export covers more
     * than the visible tab.
     */
    private void doExport(ExportType type){
    	ExportData exportData = new ExportData(getActivity(), selectedVerbLocalised, selectedVerbLanguage, 
    			condicional,condicionalPerfecto,imperativo,imperativoNon,
    			indicativoFuturo,indicativoFuturoPerfecto,indicativoPresente,
    			indicativoPreteritoAnterior,indicativoPreteritoImperfecto,
    			indicativoPreteritoPerfectoCompuesto, indicativoPreteritoPerfectoSimple,
    			indicativoPreteritoPluscuamperfecto,infinitivoGerundioParticipo,
    			subjuntivoFuturo,subjuntivoFuturoPerfecto,subjuntivoPresente,
    			subjuntivoPreteritoImperfecto1,subjuntivoPreteritoImperfecto2,
    			subjuntivoPreteritoPerfecto,subjuntivoPreteritoPluscuamperfecto1,
    			subjuntivoPreteritoPluscuamperfecto2, infinitivo, gerundio, participo);
    	// The if-chain covers each ExportType; a new constant would silently do nothing until a
    	// branch is added here.
    	if(type == ExportType.SMS)
    		exportData.sendSMS();
    	else if(type == ExportType.EMAIL)
    		exportData.sendEmail();
    	else if(type == ExportType.CLIPBOARD)
    		exportData.copyVerbToClipboard();
    }
   	
   	/**
   	 * Built the same way as doExport, so the shared HTML matches what the export actions would
   	 * send.
   	 */
   	public Intent getHtmlShareIntent(){
    	ExportData exportData = new ExportData(getActivity(), selectedVerbLocalised, selectedVerbLanguage, 
				condicional,condicionalPerfecto,imperativo,imperativoNon,
				indicativoFuturo,indicativoFuturoPerfecto,indicativoPresente,
				indicativoPreteritoAnterior,indicativoPreteritoImperfecto,
				indicativoPreteritoPerfectoCompuesto, indicativoPreteritoPerfectoSimple,
				indicativoPreteritoPluscuamperfecto,infinitivoGerundioParticipo,
				subjuntivoFuturo,subjuntivoFuturoPerfecto,subjuntivoPresente,
				subjuntivoPreteritoImperfecto1,subjuntivoPreteritoImperfecto2,
				subjuntivoPreteritoPerfecto,subjuntivoPreteritoPluscuamperfecto1,
				subjuntivoPreteritoPluscuamperfecto2, infinitivo, gerundio, participo);
					
		return exportData.getHtmlShareIntent();
   	}
    	
    @Override
    public void onPause() {
    	super.onPause();
	}
    
	@Override
    public void onResume() {
		super.onResume();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
    	// Runs once per view, matching the registration made in onCreateView.
    	getActivity().unregisterReceiver(receiver);
    	// The adapter, and its speech engine, is made anew with each view in onCreateView.
    	((ConjugationsArrayAdapter) mAdapter).shutdown();
	}
      
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only these five columns are read back in onLoadFinished, by name.
        String[] valuesColumn = new String[]{ "_id", "pronoun", "verb", 
        		"conjugation_type_id", "voice_file" };

        // The field wins over the argument, so a verb chosen by broadcast survives a loader
        // restart.
        long verbId = selectedVerbId;
        
        // For example, if a refresh broadcast had no id, the field is -1, so the verb comes from
        // args; args.getLong yields 0 if that key is missing too.
        if(selectedVerbId == -1 && args !=null){
        	verbId = args.getLong("verb_id");
        }
        
        Uri detail = Uri.withAppendedPath(Uri.parse("content://" + String.format("%s.ContentProviderOfVerb", getActivity().getPackageName()) + "/verbs"),
        		Long.toString(verbId));
        
        switch(id){
            case URL_LOADER:
                // No selection or arguments are passed, so every row for that URI is returned,
                // ordered by conjugation_type_id.
                return new CursorLoader(getActivity(),
                		detail,
                        valuesColumn,
                        null,
                        null,
                        "conjugation_type_id" );
            default:
                return null;                
        }
    }
    
    /**
     * Turns the per-tense lists into the flat list the adapter shows: a header row, then that
     * tense's forms, for each non-empty tense of the selected group. It then refreshes the host's
     * share intent.
     */
    public void updateList(){
    	//cargar adapter de la lista con la info
		List<ItemConjugation> values = new ArrayList<ItemConjugation>();

		// Defaults to true, so the headers use the translated descriptions unless the preference
		// was turned off.
		boolean bShowTranslate = getActivity().getSharedPreferences("traductor.translate.sv", Context.MODE_PRIVATE).
				getBoolean("descriptions_translated", true);

		// The section order is set by these if-blocks, not by the cursor's sort order.
		if(selectedConjugationType == ConjugationsFragment.ConjugationType.CONJUGATIONS_IND){
			// An empty tense adds neither a header nor rows, so a verb without a tense shows no
			// empty section.
			if(!indicativoPresente.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoPresente) : getString(R.string.indicativoPresente_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoPresente);
			}
			if(!indicativoFuturo.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoFuturo) : getString(R.string.indicativoFuturo_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoFuturo);
			}
			if(!indicativoPreteritoImperfecto.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoPreteritoImperfecto) : getString(R.string.indicativoPreteritoImperfecto_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoPreteritoImperfecto);
			}
			if(!indicativoPreteritoPerfectoSimple.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoPreteritoPerfectoSimple) : getString(R.string.indicativoPreteritoPerfectoSimple_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoPreteritoPerfectoSimple);
			}
			if(!condicional.isEmpty()){
				String description = bShowTranslate ? getString(R.string.condicional) : getString(R.string.condicional_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(condicional);
			}
			if(!indicativoPreteritoPerfectoCompuesto.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoPreteritoPerfectoCompuesto) : getString(R.string.indicativoPreteritoPerfectoCompuesto_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoPreteritoPerfectoCompuesto);
			}

			if(!indicativoFuturoPerfecto.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoFuturoPerfecto) : getString(R.string.indicativoFuturoPerfecto_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoFuturoPerfecto);
			}
			if(!indicativoPreteritoPluscuamperfecto.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoPreteritoPluscuamperfecto) : getString(R.string.indicativoPreteritoPluscuamperfecto_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoPreteritoPluscuamperfecto);
			}

			if(!indicativoPreteritoAnterior.isEmpty()){
				String description = bShowTranslate ? getString(R.string.indicativoPreteritoAnterior) : getString(R.string.indicativoPreteritoAnterior_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(indicativoPreteritoAnterior);
			}
			if(!condicionalPerfecto.isEmpty()){
				String description = bShowTranslate ? getString(R.string.condicionalPerfecto) : getString(R.string.condicionalPerfecto_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(condicionalPerfecto);
			}

		}
		else if(selectedConjugationType == ConjugationsFragment.ConjugationType.CONJUGATIONS_SUB){ //SUB

			if(!subjuntivoPresente.isEmpty()){
				String description = bShowTranslate ? getString(R.string.subjuntivoPresente) : getString(R.string.subjuntivoPresente_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(subjuntivoPresente);
			}
			if(!subjuntivoFuturo.isEmpty()){
				String description = bShowTranslate ? getString(R.string.subjuntivoFuturo) : getString(R.string.subjuntivoFuturo_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(subjuntivoFuturo);
			}
			if(!subjuntivoPreteritoImperfecto1.isEmpty()){
				String description = bShowTranslate ? getString(R.string.subjuntivoPreteritoImperfecto1) : getString(R.string.subjuntivoPreteritoImperfecto1_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(subjuntivoPreteritoImperfecto1);
			}
			if(!subjuntivoPreteritoPerfecto.isEmpty()){
				String description = bShowTranslate ? getString(R.string.subjuntivoPreteritoPerfecto) : getString(R.string.subjuntivoPreteritoPerfecto_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(subjuntivoPreteritoPerfecto);
			}
			if(!subjuntivoFuturoPerfecto.isEmpty()){
				String description = bShowTranslate ? getString(R.string.subjuntivoFuturoPerfecto) : getString(R.string.subjuntivoFuturoPerfecto_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(subjuntivoFuturoPerfecto);				
			}
			if(!subjuntivoPreteritoPluscuamperfecto1.isEmpty()){
				String description = bShowTranslate ? getString(R.string.subjuntivoPreteritoPluscuamperfecto1) : getString(R.string.subjuntivoPreteritoPluscuamperfecto1_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(subjuntivoPreteritoPluscuamperfecto1);				
			}
		}
		else if(selectedConjugationType == ConjugationsFragment.ConjugationType.CONJUGATIONS_IMPERATIVE){ //IMPERATIVE

			// Both imperative lists are shown, each under its own header.
			if(!imperativo.isEmpty()){
				String description = bShowTranslate ? getString(R.string.imperativo) : getString(R.string.imperativo_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(imperativo);
			}
			if(!imperativoNon.isEmpty()){
				String description = bShowTranslate ? getString(R.string.imperativoNon) : getString(R.string.imperativoNon_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(imperativoNon);
			}
		}
		else if(selectedConjugationType == ConjugationsFragment.ConjugationType.CONJUGATIONS_OTHER){ //OTHER
			// Only gerundio and participo are listed here; infinitivo and
			// infinitivoGerundioParticipo reach only the exports.
			if(!gerundio.isEmpty()){
				String description = bShowTranslate ? getString(R.string.gerundio) : getString(R.string.gerundio_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(gerundio);
			}
			if(!participo.isEmpty()){
				String description = bShowTranslate ? getString(R.string.participo) : getString(R.string.participo_spanish);
				values.add(new HeaderConjugation(description));
				values.addAll(participo);				
			}
		}
		
		// This is the adapter set in onCreateView; getListView needs the fragment's view to exist.
		ArrayAdapter<ItemConjugation> adapter = (ConjugationsArrayAdapter) getListView().getAdapter();
		// Clearing first and adding in order keeps each header directly above its own forms.
		adapter.clear();
		for(int index = 0; index < values.size(); index++){
			adapter.add(values.get(index));
		}
		// Tells the ListView to redraw with the new rows.
		adapter.notifyDataSetChanged();

		// Rebuilt on every update so that sharing from the host always uses the verb now shown;
		// hosts other than these two activities get no intent.
		Intent shareIntent = getHtmlShareIntent();
		if(getActivity() instanceof ConjugationsScreen)
			((ConjugationsScreen)getActivity()).setShareIntent(shareIntent);
		else if(getActivity() instanceof IndexScreen)
			((IndexScreen)getActivity()).setShareIntent(shareIntent);
    }
     
    /**
     * Copies each row into the list for its conjugation type, then rebuilds the screen through
     * updateList.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    	// Every list is cleared first, so rows from the previous verb are not mixed into the new
    	// one.
    	condicional.clear();
    	condicionalPerfecto.clear();
    	imperativo.clear();
    	imperativoNon.clear();
    	indicativoFuturo.clear();
    	indicativoFuturoPerfecto.clear();
    	indicativoPresente.clear();
    	indicativoPreteritoAnterior.clear();
    	indicativoPreteritoImperfecto.clear();
    	indicativoPreteritoPerfectoCompuesto.clear();
    	indicativoPreteritoPerfectoSimple.clear();
    	indicativoPreteritoPluscuamperfecto.clear();
    	infinitivoGerundioParticipo.clear();
    	subjuntivoFuturo.clear();
    	subjuntivoFuturoPerfecto.clear();
    	subjuntivoPresente.clear();
    	subjuntivoPreteritoImperfecto1.clear();
    	subjuntivoPreteritoImperfecto2.clear();
    	subjuntivoPreteritoPerfecto.clear();
    	subjuntivoPreteritoPluscuamperfecto1.clear();
    	subjuntivoPreteritoPluscuamperfecto2.clear();
    	infinitivo.clear();
    	gerundio.clear();
    	participo.clear();
    	
    	// An empty or missing result still reaches updateList, which then shows no sections.
    	if(data == null || !data.moveToFirst()){
    		updateList();
    	}
    	
    	try{
        	// Looked up once by column name, so the column order in the projection does not
        	// matter.
        	int pronunIndex = data.getColumnIndex("pronoun");
        	int verboIndex = data.getColumnIndex("verb");
        	int typeIndex = data.getColumnIndex("conjugation_type_id");
        	int sondIndex = data.getColumnIndex("voice_file");
	
	    	do{
		    	// Each value is copied into a ValueConjugation, so nothing here keeps a reference
		    	// to the cursor.
		    	String pronoun = data.getString(pronunIndex);
		    	String verb = data.getString(verboIndex);
		    	String soundFile = data.getString(sondIndex);
				String conjugationType = data.getString(typeIndex);
				// The type id is compared as a string; a value outside "1" to "24" matches no case
				// and the row is dropped.
				switch(conjugationType){
				case "1":  //"Condicional"
					condicional.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "2": //Condicional perfecto
					condicionalPerfecto.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "3"://IMPERATIVO
					imperativo.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "4"://IMPERATIVO NON
					imperativoNon.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "5"://INDICATIVO FUTURO
					indicativoFuturo.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "6"://INDICATIVO FUTURO PERFECTO
					indicativoFuturoPerfecto.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				// For example, a row with pronoun "yo" and type "7" lands in indicativoPresente,
				// so it appears under that header only in the indicative group.
				case "7"://INDICATIVO PRESENTE
					indicativoPresente.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "8"://INDICATIVO PRETRITO ANTERIOR
					indicativoPreteritoAnterior.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "9"://INDICATIVO PRETRITO IMPERFECTO
					indicativoPreteritoImperfecto.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "10"://INDICATIVO PRETRITO PERFECTO COMPUESTO
					indicativoPreteritoPerfectoCompuesto.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "11"://INDICATIVO PRETRITO PERFECTO SIMPLE
					indicativoPreteritoPerfectoSimple.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "12"://INDICATIVO PRETRITO PLUSCUAMPERFECTO
					indicativoPreteritoPluscuamperfecto.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "13"://INFINITIVO GERUNDIO PARTICIPO
					infinitivoGerundioParticipo.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "14"://SUBJUNTIVO FUTURO
					subjuntivoFuturo.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "15"://SUBJUNTIVO FUTURO PERFECTO
					subjuntivoFuturoPerfecto.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "16"://SUBJUNTIVO PRESENTE
					subjuntivoPresente.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "17"://SUBJUNTIVO PRETRITO IMPERFECTO -ra
					subjuntivoPreteritoImperfecto1.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "18"://SUBJUNTIVO PRETRITO IMPERFECTO -se
					subjuntivoPreteritoImperfecto2.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "19"://SUBJUNTIVO PRETRITO PERFECTO
					subjuntivoPreteritoPerfecto.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "20"://SUBJUNTIVO PRETRITO PLUSCUAMPERFECTO -ra
					subjuntivoPreteritoPluscuamperfecto1.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "21"://SUBJUNTIVO PRETRITO PLUSCUAMPERFECTO -se
					subjuntivoPreteritoPluscuamperfecto2.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "22"://Infinitivo
					infinitivo.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "23"://Gerundio
					gerundio.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;
				case "24"://Participio 
					participo.add(new ValueConjugation(pronoun, verb, soundFile, conjugationType));
					break;				
				}
	
	    	}while(data.moveToNext());
    	}
		catch(Exception e){
		}
    	
    	// Runs after parsing so that the screen and the share intent reflect the new rows.
    	updateList();
    }
 
    /**
     * Nothing to release here, since every row was already copied out of the cursor in
     * onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
	
}
