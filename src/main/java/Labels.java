/**
 * Every text of the game. Each table has one row per text and one column per Language id: English,
 * Spanish, Brazilian Portuguese, Bengali, Arabic.
 */
public final class Labels {
    /**
     * Main menu entries in menu order; look up a text as table[row][languageId], so
     * mainMenuLabels[2][1] is "Ayuda". Every row in every table of this class holds exactly five
     * strings. A new language therefore needs one more column in each row of each table, or an
     * index past 4 throws ArrayIndexOutOfBoundsException. The literals use non-ASCII characters,
     * so the compiler's source encoding must match the file's encoding.
     */
    public static String[][] mainMenuLabels = {
        {"Play", "Jugar", "Jogar", "খেলুন", "العب"},
        {"Options", "Opciones", "Opções", "বিকল্প", "الخيارات"},
        {"Help", "Ayuda", "Ajuda", "সাহায্য", "المساعدة"},
        {"Credits", "Créditos", "Créditos", "ক্রেডিট", "الاعتمادات"},
        {"Exit", "Salir", "Sair", "প্রস্থান", "خروج"}
    };

    /**
     * Two option names: row 0 for sound and row 1 for language. The same "Sound" texts also appear
     * as row 0 of settingsLabels, so changing one wording does not change the other.
     */
    public static String[][] optionsLabels = {
        {"Sound", "Sonido", "Som", "শব্দ", "الصوت"},
        {"Language", "Idioma", "Idioma", "ভাষা", "اللغة"}
    };

    /**
     * Rows 0 to 3 are Sound, Music, Effects and Volume. These are plain captions with no on/off
     * state in them, unlike the paired rows in pauseTexts.
     */
    public static String[][] settingsLabels = {
        {"Sound", "Sonido", "Som", "শব্দ", "الصوت"},
        {"Music", "Música", "Música", "সঙ্গীত", "الموسيقى"},
        {"Effects", "Efectos", "Efeitos", "ইফেক্ট", "المؤثرات"},
        {"Volume", "Volumen", "Volume", "ভলিউম", "مستوى الصوت"}
    };

    /**
     * Row 0 is the exit question, row 1 is "No" and row 2 is "Yes". This order is the reverse of
     * newGameLabels and pauseTexts, where "Yes" comes first, so the index of an answer cannot be
     * copied from one table to another.
     */
    public static String[][] exitLabels = {
        {"Exit the game?", "¿Salir del juego?", "Sair do jogo?", "খেলা থেকে বের হবেন?", "هل تريد الخروج من اللعبة؟"},
        {"No", "No", "Não", "না", "لا"},
        {"Yes", "Sí", "Sim", "হ্যাঁ", "نعم"}
    };

    /**
     * A single row, so only soundPromptLabels[0][languageId] is valid.
     */
    public static String[][] soundPromptLabels = {
        {"Play with sound?", "¿Jugar con sonido?", "Jogar com som?", "শব্দসহ খেলবেন?", "هل تريد اللعب مع الصوت؟"}
    };

    /**
     * A single row in which each column is that language's own name, for example column 3 is
     * "বাংলা". languageLabels[0][id] therefore gives the same name whatever language is active, so
     * a list of languages built from it stays readable to every player.
     */
    public static String[][] languageLabels = {
        {"English", "Español", "Português", "বাংলা", "العربية"}
    };

    /**
     * Rows 0 and 1 are alternative openings, one for a key press and one for a touch, and row 2
     * reads as the end of either one. Joining row 0 or row 1 with row 2 gives "Press any key" /
     * "to start".
     */
    public static String[][] promptLabels = {
        {"Press any key", "Pulsa cualquier tecla", "Pressione qualquer tecla", "যেকোনো কী চাপুন", "اضغط أي زر"},
        {"Tap the screen", "Toca la pantalla", "Toque na tela", "পর্দায় ট্যাপ করুন", "المس الشاشة"},
        {"to start", "para empezar", "para começar", "শুরু করতে", "للبدء"}
    };

    /**
     * Rows 0 to 2 are headings and rows 3 to 5 are their texts, at heading index plus 3: goal,
     * keypad controls, items and foes. Row 6 is the touch version of the controls text in row 4,
     * so a touch layout puts row 6 in place of row 4. The point values (150, 100, 300) and the
     * stage count (15) are written inside every translation. The Bengali column uses Bengali
     * digits, so changing a value means editing all five columns by hand.
     */
    public static String[][] helpLabels = {
        {"Your goal", "Tu objetivo", "Seu objetivo", "আপনার লক্ষ্য", "هدفك"},
        {"Controls", "Controles", "Controles", "নিয়ন্ত্রণ", "التحكم"},
        {"Items and foes", "Objetos y enemigos", "Itens e inimigos", "জিনিস ও শত্রু", "الأغراض والأعداء"},
        {"Run through 15 stages in three worlds. Jump over gaps, dodge spikes and traps and reach the end of each stage.",
            "Corre por 15 fases en tres mundos. Salta los huecos, esquiva pinchos y trampas y llega al final de cada fase.",
            "Corra por 15 fases em três mundos. Pule os buracos, desvie de espinhos e armadilhas e chegue ao fim de cada fase.",
            "তিনটি জগতের ১৫টি ধাপ পেরিয়ে দৌড়ান। ফাঁক লাফিয়ে পার হন, কাঁটা ও ফাঁদ এড়িয়ে প্রতিটি ধাপের শেষে পৌঁছান।",
            "اركض عبر 15 مرحلة في ثلاثة عوالم. اقفز فوق الفجوات وتجنب الأشواك والفخاخ وصِل إلى نهاية كل مرحلة."},
        {"Up: jump. Down: drop through a platform. Fire: throw a star. Right soft key: pause.",
            "Arriba: saltar. Abajo: bajar de una plataforma. Fuego: lanzar una estrella. Tecla derecha: pausa.",
            "Cima: pular. Baixo: descer da plataforma. Fogo: lançar uma estrela. Tecla direita: pausa.",
            "উপরে: লাফ। নিচে: প্ল্যাটফর্ম থেকে নামা। ফায়ার: তারা ছোড়া। ডান সফট কী: বিরতি।",
            "أعلى: قفز. أسفل: النزول من المنصة. إطلاق: رمي نجمة. المفتاح الأيمن: إيقاف مؤقت."},
        {"Pick up stars to throw more. Power-ups give 150 points and stronger stars. Ninjas give 100 or 300 points.",
            "Recoge estrellas para lanzar más. Los poderes dan 150 puntos y estrellas más fuertes. Los ninjas dan 100 o 300.",
            "Pegue estrelas para lançar mais. Os poderes dão 150 pontos e estrelas mais fortes. Os ninjas dão 100 ou 300.",
            "আরও ছুড়তে তারা কুড়িয়ে নিন। পাওয়ার-আপ দেয় ১৫০ পয়েন্ট ও শক্তিশালী তারা। নিনজারা দেয় ১০০ বা ৩০০ পয়েন্ট।",
            "اجمع النجوم لترمي المزيد. التعزيزات تمنح 150 نقطة ونجومًا أقوى. النينجا تمنح 100 أو 300 نقطة."},
        {"Swipe up: jump. Swipe down: drop through a platform. Tap: throw a star. Top-right button: pause.",
            "Desliza arriba: saltar. Desliza abajo: bajar de una plataforma. Toca: lanzar una estrella. Botón de arriba: pausa.",
            "Deslize para cima: pular. Deslize para baixo: descer da plataforma. Toque: lançar uma estrela. Botão no alto: pausa.",
            "উপরে সোয়াইপ: লাফ। নিচে সোয়াইপ: প্ল্যাটফর্ম থেকে নামা। ট্যাপ: তারা ছোড়া। উপরে ডানের বোতাম: বিরতি।",
            "اسحب للأعلى: قفز. اسحب للأسفل: النزول من المنصة. المس: رمي نجمة. الزر أعلى اليمين: إيقاف مؤقت."}
    };

    /**
     * Row 0 is the game title and is the same in all five columns. Rows 1 to 5 are credit lines,
     * with the thanks line at row 4 and the second language-credit line after it at row 5.
     */
    public static String[][] creditLabels = {
        {"Ninja Runner", "Ninja Runner", "Ninja Runner", "Ninja Runner", "Ninja Runner"},
        {"Code, art and sound: the game team", "Código, arte y sonido: el equipo", "Código, arte e som: a equipe",
            "কোড, ছবি ও শব্দ: খেলার দল", "البرمجة والرسوم والصوت: فريق اللعبة"},
        {"Made for MIDP 2.0 phones", "Hecho para móviles MIDP 2.0", "Feito para celulares MIDP 2.0",
            "MIDP 2.0 ফোনের জন্য তৈরি", "صُنعت لهواتف MIDP 2.0"},
        {"Texts: English, Spanish, Portuguese", "Textos: inglés, español, portugués", "Textos: inglês, espanhol, português",
            "লেখা: ইংরেজি, স্প্যানিশ, পর্তুগিজ", "النصوص: الإنجليزية والإسبانية والبرتغالية"},
        {"Thanks for playing!", "¡Gracias por jugar!", "Obrigado por jogar!", "খেলার জন্য ধন্যবাদ!", "شكرًا على اللعب!"},
        {"Texts: Bengali, Arabic", "Textos: bengalí, árabe", "Textos: bengali, árabe", "লেখা: বাংলা, আরবি", "النصوص: البنغالية والعربية"}
    };

    /**
     * Three story paragraphs in reading order, rows 0 to 2. Each one is a long sentence, so the
     * screen that shows them has to wrap the text itself, because the strings contain no line
     * breaks.
     */
    public static String[][] storyLabels = {
        {"Long ago, in the mountains of the east, a young ninja guarded the scroll of the five winds for the elders of the village.",
            "Hace mucho tiempo, en las montañas del este, un joven ninja custodiaba el pergamino de los cinco vientos para los ancianos de la aldea.",
            "Há muito tempo, nas montanhas do leste, um jovem ninja guardava o pergaminho dos cinco ventos para os anciãos da aldeia.",
            "বহু কাল আগে, পূর্বের পাহাড়ে, এক তরুণ নিনজা গ্রামের প্রবীণদের জন্য পাঁচ বাতাসের পুঁথি পাহারা দিত।",
            "منذ زمن بعيد، في جبال الشرق، كان نينجا شاب يحرس مخطوطة الرياح الخمس لشيوخ القرية."},
        {"One moonless night, the shadow clan broke into the village, wounded the elders and carried the scroll away to their castle.",
            "Una noche sin luna, el clan de las sombras asaltó la aldea, hirió a los ancianos y se llevó el pergamino a su castillo.",
            "Numa noite sem lua, o clã das sombras invadiu a aldeia, feriu os anciãos e levou o pergaminho para o seu castelo.",
            "এক চাঁদহীন রাতে ছায়া গোষ্ঠী গ্রামে হানা দিল, প্রবীণদের আহত করল আর পুঁথিটি তাদের দুর্গে নিয়ে গেল।",
            "في ليلة بلا قمر، اقتحمت عشيرة الظلال القرية وجرحت الشيوخ وحملت المخطوطة إلى قلعتها."},
        {"With a pouch of throwing stars, the young ninja set off alone, running through forest, desert and castle to bring the scroll home.",
            "Con una bolsa de estrellas ninja, el joven partió solo, corriendo por bosque, desierto y castillo para devolver el pergamino a casa.",
            "Com uma bolsa de estrelas ninja, o jovem partiu sozinho, correndo por floresta, deserto e castelo para trazer o pergaminho de volta.",
            "এক থলে নিক্ষেপ-তারা নিয়ে তরুণ নিনজা একাই রওনা দিল, বন, মরুভূমি আর দুর্গ পেরিয়ে পুঁথিটি ঘরে ফিরিয়ে আনতে।",
            "بكيس من النجوم القاذفة، انطلق النينجا الشاب وحده، يركض عبر الغابة والصحراء والقلعة ليعيد المخطوطة إلى الديار."}
    };

    /**
     * Two game-over paragraphs: row 0 tells the loss and row 1 invites the player to run again.
     */
    public static String[][] gameOverLabels = {
        {"The young ninja fell in battle, and the shadow clan kept the scroll of the five winds.",
            "El joven ninja cayó en combate y el clan de las sombras se quedó con el pergamino.",
            "O jovem ninja caiu em combate e o clã das sombras ficou com o pergaminho.",
            "তরুণ নিনজা যুদ্ধে পড়ে গেল, আর পুঁথিটি রয়ে গেল ছায়া গোষ্ঠীর হাতে।",
            "سقط النينجا الشاب في المعركة، وبقيت المخطوطة في يد عشيرة الظلال."},
        {"But the village still waits for its hero. Rest, gather your strength and run again.",
            "Pero la aldea aún espera a su héroe. Descansa, recupera fuerzas y vuelve a correr.",
            "Mas a aldeia ainda espera o seu herói. Descanse, recupere as forças e corra de novo.",
            "তবু গ্রাম তার নায়কের অপেক্ষায়। বিশ্রাম নিন, শক্তি ফিরে পান, আবার দৌড়ান।",
            "لكن القرية ما زالت تنتظر بطلها. استرح واستعد قوتك واركض من جديد."}
    };

    /**
     * Two victory paragraphs. Row 1 tells the player that every stage on the map is open, so that
     * text has to stay true to how stages are unlocked.
     */
    public static String[][] victoryLabels = {
        {"The shadow castle has fallen, and the scroll of the five winds is safe once more.",
            "El castillo de las sombras ha caído y el pergamino de los cinco vientos vuelve a estar a salvo.",
            "O castelo das sombras caiu e o pergaminho dos cinco ventos está seguro outra vez.",
            "ছায়ার দুর্গের পতন হয়েছে, পাঁচ বাতাসের পুঁথি আবার নিরাপদ।",
            "سقطت قلعة الظلال، وعادت مخطوطة الرياح الخمس آمنة من جديد."},
        {"The village honours its hero. Every stage is now open: choose any one on the map.",
            "La aldea honra a su héroe. Todas las fases están abiertas: elige cualquiera en el mapa.",
            "A aldeia homenageia o seu herói. Todas as fases estão abertas: escolha qualquer uma no mapa.",
            "গ্রাম তার নায়ককে সম্মান জানায়। এখন সব ধাপ খোলা: মানচিত্রে যেকোনোটি বেছে নিন।",
            "القرية تكرّم بطلها. كل المراحل مفتوحة الآن: اختر أيًّا منها على الخريطة."}
    };

    /**
     * Rows 0 and 1 are the new game and continue choices, and rows 2 and 3 are "Yes" and "No" for
     * the warning at row 4 that the saved stage will be erased. Row 5 is a separate heading for
     * choosing a stage.
     */
    public static String[][] newGameLabels = {
        {"New game", "Nueva partida", "Novo jogo", "নতুন খেলা", "لعبة جديدة"},
        {"Continue", "Continuar", "Continuar", "চালিয়ে যান", "متابعة"},
        {"Yes", "Sí", "Sim", "হ্যাঁ", "نعم"},
        {"No", "No", "Não", "না", "لا"},
        {"Start a new game? Your saved stage will be erased.", "¿Empezar una partida nueva? Se borrará la fase guardada.",
            "Começar um novo jogo? A fase salva será apagada.", "নতুন খেলা শুরু করবেন? সংরক্ষিত ধাপটি মুছে যাবে।",
            "هل تبدأ لعبة جديدة؟ ستُحذف المرحلة المحفوظة."},
        {"Choose a stage", "Elige una fase", "Escolha uma fase", "একটি ধাপ বেছে নিন", "اختر مرحلة"}
    };

    /**
     * Rows 0 and 2 end with a space so that a number can be added straight after them; "Stage " +
     * 3 gives "Stage 3". The three world names are at rows 1, 3 and 4, not in a row, so a world
     * number cannot be turned into a row by adding a fixed offset.
     */
    public static String[][] mapLabels = {
        {"Lives: ", "Vidas: ", "Vidas: ", "জীবন: ", "الأرواح: "},
        {"Bamboo Forest", "Bosque de bambú", "Floresta de bambu", "বাঁশবন", "غابة الخيزران"},
        {"Stage ", "Fase ", "Fase ", "ধাপ ", "المرحلة "},
        {"Desert Temple", "Templo del desierto", "Templo do deserto", "মরুভূমির মন্দির", "معبد الصحراء"},
        {"Shadow Castle", "Castillo de las sombras", "Castelo das sombras", "ছায়ার দুর্গ", "قلعة الظلال"}
    };

    /**
     * A single row with the text shown before a stage starts.
     */
    public static String[][] readyTexts = {
        {"Ready?", "¿Listo?", "Pronto?", "প্রস্তুত?", "مستعد؟"}
    };

    /**
     * Rows 1 and 7 end with a space so that a count or a rank can be appended. Rows 3 to 5 (Score,
     * Stars, Total) are column captions, and rows 0 and 8 are the fail and clear headlines.
     */
    public static String[][] resultTexts = {
        {"You fell!", "¡Te caíste!", "Você caiu!", "আপনি পড়ে গেছেন!", "لقد سقطت!"},
        {"Lives left: ", "Vidas restantes: ", "Vidas restantes: ", "বাকি জীবন: ", "الأرواح المتبقية: "},
        {"", "", "", "", ""},
        {"Score", "Puntos", "Pontos", "স্কোর", "النقاط"},
        {"Stars", "Estrellas", "Estrelas", "তারা", "النجوم"},
        {"Total", "Total", "Total", "মোট", "المجموع"},
        {"Extra life!", "¡Vida extra!", "Vida extra!", "অতিরিক্ত জীবন!", "حياة إضافية!"},
        {"Rank: ", "Rango: ", "Classificação: ", "র‍্যাঙ্ক: ", "التصنيف: "},
        {"Stage clear!", "¡Fase superada!", "Fase concluída!", "ধাপ সম্পন্ন!", "اكتملت المرحلة!"}
    };

    /**
     * Row 0 resumes play and row 5 quits. Music and sound each take two rows with the "on" text
     * first: music uses rows 1 and 2, sound uses rows 3 and 4. Picking row 1 + (on ? 0 : 1) or row
     * 3 + (on ? 0 : 1) chooses the text for the current state. Rows 6 to 8 are the leave-stage
     * question followed by "Yes" and then "No".
     */
    public static String[][] pauseTexts = {
        {"Continue", "Continuar", "Continuar", "চালিয়ে যান", "متابعة"},
        {"Music: on", "Música: sí", "Música: ligada", "সঙ্গীত: চালু", "الموسيقى: تشغيل"},
        {"Music: off", "Música: no", "Música: desligada", "সঙ্গীত: বন্ধ", "الموسيقى: إيقاف"},
        {"Sound: on", "Sonido: sí", "Som: ligado", "শব্দ: চালু", "الصوت: تشغيل"},
        {"Sound: off", "Sonido: no", "Som: desligado", "শব্দ: বন্ধ", "الصوت: إيقاف"},
        {"Quit", "Salir", "Sair", "বের হন", "خروج"},
        {"Leave the stage?", "¿Abandonar la fase?", "Sair da fase?", "ধাপ ছেড়ে যাবেন?", "هل تغادر المرحلة؟"},
        {"Yes", "Sí", "Sim", "হ্যাঁ", "نعم"},
        {"No", "No", "Não", "না", "لا"}
    };
}
